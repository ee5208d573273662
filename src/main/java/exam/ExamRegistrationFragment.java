package exam;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import common.ApiResponse;
import common.BaseFragment;
import common.BaseLoaderCallbacks;
import dto.ExamRegistrationData;
import dto.ExamRegistrationResponse;
import dto.ExamRegistrationResult;
import dto.ExamError;
import dto.ExamMessages;
import model.RegistrationExam;

/**
 * Lists exams open for registration and submits the checked ones. Checked rows are kept in a
 * boolean array indexed like items.
 */
public class ExamRegistrationFragment extends BaseFragment {

    public static final String TAG = ExamRegistrationFragment.class.getSimpleName();

    public TextView errorView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    public ExamRegistrationAdapter adapter;

    public List<RegistrationExam> items;

    /**
     * Null until the first successful load or a restore. The register menu item stays hidden while
     * it is null.
     */
    public boolean[] checkedStates;

    public class RegistrationLoaderCallbacks extends BaseLoaderCallbacks {
        @Override
        public c1.b_2<Response<ApiResponse<ExamRegistrationData>>> i(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new RegistrationExamsLoader(s());
        }

        @Override
        public void a(c1.b_2 loader, Object response) {
            super.handleResponse(loader, (Response) response);
            if (payload != null) {
                ExamRegistrationData data = (ExamRegistrationData) payload;
                ExamError error = data.error;
                ExamMessages messages = data.messages;

                // Server messages take precedence over the error code. Lines are joined with "\n",
                // so ["A","B"] becomes "A\nB\n".
                if (messages != null && messages.lines != null && !messages.lines.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String message : messages.lines) {
                        sb.append(message).append("\n");
                    }
                    errorView.setText(sb);
                    errorView.setVisibility(View.VISIBLE);
                } else if (error != null && error.code > 0) {
                    errorView.setText(error.description.getText());
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);

                    ExamRegistrationResult result = ((ExamRegistrationData) payload).result;
                    if (result == null) {
                        errorView.setText(R.string.exams_registration_not_in_progress);
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        items = result.exams;
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // Allocated only once, sized to the first list. A restored array is kept
                        // as it is across reloads.
                        if (checkedStates == null) {
                            checkedStates = new boolean[items.size()];
                        }
                        errorView.setVisibility(View.GONE);
                        // The adapter's own list is refilled in place, so the adapter keeps the
                        // same list instance.
                        adapter.checkedStates = checkedStates;
                        adapter.items.clear();
                        adapter.items.addAll(items);
                        adapter.a.b();
                    }
                }
            }

            // Re-evaluates menu visibility now that checkedStates may have been set.
            o().invalidateOptionsMenu();
            progressBar.setVisibility(View.GONE);
        }
    }

    public class RegistrationSubmitLoaderCallbacks implements b1.a_2.a_3 {
        @Override
        public c1.b_2<Response<ExamRegistrationResponse>> i(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            String checkedItemsJson = args.getString("arg_json_array");
            return new RegistrationSubmitLoader(s(), checkedItemsJson);
        }

        /**
         * A null result is reported as a connection problem. A non-success response is shown as
         * code and message, for example "500 Internal Server Error".
         */
        @Override
        public void a(c1.b_2 loader, Object result) {
            Response registrationResponseResponse = (Response) result;
            progressBar.setVisibility(View.GONE);
            o().invalidateOptionsMenu();
            if (registrationResponseResponse != null) {
                if (!registrationResponseResponse.isSuccessful()) {
                    Toast.makeText(
                            loader.c,
                            registrationResponseResponse.code() + " " + registrationResponseResponse.message(),
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    ExamRegistrationResponse response = (ExamRegistrationResponse) registrationResponseResponse.body();
                    ExamRegistrationData data = response.data;

                    ExamError error = data.error;
                    ExamMessages messages = data.messages;

                    // After a submit, errors also hide the list. The initial load leaves the list
                    // as it is.
                    if (messages != null && messages.lines != null && !messages.lines.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String message : messages.lines) {
                            sb.append(message).append("\n");
                        }
                        errorView.setText(sb);
                        recyclerView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    } else if (error != null && error.code > 0) {
                        errorView.setText(error.description.getText());
                        recyclerView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        ExamRegistrationResult registrationResult = data.result;
                        if (registrationResult != null) {
                            Toast.makeText(loader.c, R.string.exams_exam_registration_success, Toast.LENGTH_LONG).show();
                            items = registrationResult.exams;
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            // Checked states are left as they were. The refreshed list's applied
                            // flags decide which rows are locked.
                            adapter.checkedStates = checkedStates;
                            adapter.items.clear();
                            adapter.items.addAll(items);
                            adapter.a.b();
                        } else {
                            Toast.makeText(loader.c, R.string.exams_exam_registration_error_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(loader.c, R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void g(c1.b_2 loader) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_registration;
    }

    @Override
    public void T(final Bundle savedInstanceState) {
        super.T(savedInstanceState);

        A0(true);

        if (savedInstanceState != null) {
            // Restores choices saved in g0, so they survive recreation.
            checkedStates = savedInstanceState.getBooleanArray("state_checked_positions");
        }
    }

    @Override
    public void U(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exam_registration, menu);
    }

    @Override
    public void d0(Menu menu) {
        // Registering is offered only once there are checked states to read.
        menu.findItem(R.id.menu_item_register_exams).setVisible(checkedStates != null);
    }

    @Override
    public boolean b0(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_register_exams) {
            // checkedStates and items must share indexes. For example, states [false,true,true]
            // over exams a, b, c submit the ids of b and c.
            ArrayList checkedItems = new ArrayList<>(checkedStates.length);
            RegistrationExam registrationExam;
            for (int i = 0; i < items.size(); i++) {
                if (checkedStates[i]) {
                    registrationExam = items.get(i);
                    checkedItems.add(registrationExam.id);
                }
            }

            if (checkedItems.isEmpty()) {
                Toast.makeText(s(), R.string.error_message_no_exam_selected, Toast.LENGTH_SHORT).show();
            } else {
                // The checked ids are serialized as the JSON array that RegistrationSubmitLoader
                // receives under "arg_json_array".
                String s = new be.h_2().g(checkedItems, new StringListTypeToken(this).b);
                final Bundle args = new Bundle(1);
                args.putString("arg_json_array", s);
                // Uses id 1, distinct from the 0 used for loading the list.
                b1.a_2.c(this).e(1, args, new RegistrationSubmitLoaderCallbacks());
            }

            return true;
        }

        return false;
    }

    @Override
    public void j0(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.error_text_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(s()));
        recyclerView.g(new androidx.recyclerview.widget.r_2(s(), 1));
        adapter = new ExamRegistrationAdapter(new ArrayList<RegistrationExam>());
        recyclerView.setAdapter(adapter);
        // Paired with the unregister in X(), so check events reach saveCheckedItems only while
        // this view exists.
        xf.b_2.c().k(this);
    }

    @Override
    public void Q(Bundle savedInstanceState) {
        U = true;
        progressBar.setVisibility(View.VISIBLE);
        b1.a_2.c(this).d(
                0,
                null,
                new RegistrationLoaderCallbacks()
        );
    }

    @xf.h_2
    public void saveCheckedItems(ExamCheckEvent event) {
        // Requires checkedStates to be allocated and longer than event.position.
        checkedStates[event.position] = event.checked;
    }

    @Override
    public void g0(Bundle outState) {
        // Nothing is saved before the first load, so a restore then leaves checkedStates null.
        if (checkedStates == null) {
            return;
        }
        outState.putBooleanArray("state_checked_positions", checkedStates);
    }

    // Stops receiving check events from the adapter
    @Override
    public void X() {
        xf.b_2.c().n(this);
        U = true;
    }
}
