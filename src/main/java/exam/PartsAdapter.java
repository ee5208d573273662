/*
 * Backs an ExpandableListView with a list of BasicPart. The groups are the parts and each part's
 * children are its items. Both kinds of row are a single TextView filled by exams_points_row with
 * a name and points. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import java.util.List;

import model.BasicPart;
import model.ExamPoint;

/** One group per exam part with its points; its children are the part's items. */
public class PartsAdapter extends BaseExpandableListAdapter {
    public final List<BasicPart> parts;

    public PartsAdapter(List<BasicPart> parts) {
        this.parts = parts;
    }

    @Override
    public int getGroupCount() {
        return parts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExamPoint> items = parts.get(groupPosition).items;
        // A part with a null items list has no children, so expanding it shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public BasicPart getGroup(int groupPosition) {
        return parts.get(groupPosition);
    }

    @Override
    public ExamPoint getChild(int groupPosition, int childPosition) {
        // The list asks only for positions below getChildrenCount, which is zero when items is
        // null, so items is not null here.
        return parts.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not treat them
        // as lasting across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BasicPart part = getGroup(groupPosition);
        // Group rows use the expandable item layout, which leaves room for the expand indicator.
        return row(convertView, parent, android.R.layout.simple_expandable_list_item_1, part.name, part.points);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExamPoint item = getChild(groupPosition, childPosition);
        return row(convertView, parent, android.R.layout.simple_list_item_1, item.name, item.points);
    }

    private View row(View convertView, ViewGroup parent, int layout, String name, int points) {
        // The root of both platform layouts is a TextView, so the cast holds for inflated and
        // recycled views alike.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        view.setText(parent.getContext().getString(R.string.exams_points_row, name, points));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only show points and take no clicks.
        return false;
    }
}
