package app.assignment;

import androidx.lifecycle.Observer;

import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.internetacademy.R;

/** Shows the drawer's material-links entry only while the server says it is active. */
public class MaterialLinksObserver implements Observer<Boolean> {
    public final MainActivity activity;
    public final int kind;

    public MaterialLinksObserver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean active) {
        activity.navigationView.getMenu().findItem(R.id.drawer_main_material_links).setVisible(Boolean.TRUE.equals(active));
    }
}
