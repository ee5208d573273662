/*
 * Lists the exams open for registration and submits the ones the user ticks. Loader 0 fetches the
 * list. A successful result fills items, sizes checkedStates to match, gives the adapter that same
 * array and replaces the adapter's rows. Checkbox toggles arrive as ExamCheckEvent through the
 * event bus and are written into checkedStates by position. The register menu item appears once
 * both items and checkedStates exist. Selecting it collects the ids of checked rows, serializes
 * them to JSON and restarts loader 1. The submit result then either shows server messages and
 * errors in errorView or redraws the list. checkedStates is saved and restored so choices survive
 * recreation of the fragment.
 */
package exam;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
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

public class ExamRegistrationFragment extends BaseFragment {

    public static final String TAG = ExamRegistrationFragment.class.getSimpleName();

    /**
     * Shared by three things: server message lines, an error description, and the "registration
     * not in progress" text.
     */
    public TextView errorView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    public ExamRegistrationAdapter adapter;

    /**
     * Stays null until a load or submit returns a result. Until then onPrepareOptionsMenu hides
     * the register item.
     */
    public List<RegistrationExam> items;

    /**
     * Holds one flag per position in items. The adapter holds the same array, so writes made in
     * saveCheckedItems appear on the next bind. It may also arrive from saved state before the
     * list is loaded.
     */
    public boolean[] checkedStates;

    public class RegistrationLoaderCallbacks extends BaseLoaderCallbacks {
        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ExamRegistrationData>>> onCreateLoader(int id, Bundle args) {
            // The progress bar is shown when a new loader is created and hidden in onLoadFinished.
            progressBar.setVisibility(View.VISIBLE);
            return new RegistrationExamsLoader(getContext());
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader loader, Object response) {
            // handleResponse fills the inherited payload field that is checked next. When payload
            // is null, only the menu and the progress bar are updated.
            super.handleResponse(loader, (Response) response);
            if (payload != null) {
                ExamRegistrationData data = (ExamRegistrationData) payload;
                ExamError error = data.error;
                ExamMessages messages = data.messages;

                // Server messages take priority over the error code. Each line ends with a
                // newline, so the lines "A" and "B" become "A\nB\n". An error is shown only when
                // its code is greater than 0; a code of 0 or less falls through to reading the
                // result.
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
                    // A null result with no messages and no error means registration is not in
                    // progress, and that text replaces the list.
                    if (result == null) {
                        errorView.setText(R.string.exams_registration_not_in_progress);
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        items = result.exams;
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // Sized to the list. A restored array of the same size is kept
                        // as it is across reloads.
                        if (checkedStates == null || checkedStates.length != items.size()) {
                            checkedStates = new boolean[items.size()];
                        }
                        errorView.setVisibility(View.GONE);
                        // The array is handed to the adapter before notifyDataSetChanged, so the
                        // rebound rows read the current flags.
                        adapter.checkedStates = checkedStates;
                        // The adapter keeps its own list from onViewCreated, and its contents are
                        // replaced here. The fragment's items list stays a separate object.
                        adapter.items.clear();
                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Forces onPrepareOptionsMenu to run again now that items and checkedStates may be
            // set, so the register item can appear.
            requireActivity().invalidateOptionsMenu();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Implements LoaderCallbacks directly instead of extending BaseLoaderCallbacks, so it reads
     * the raw Response itself: the HTTP status first, then the body.
     */
    public class RegistrationSubmitLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {
        @Override
        public androidx.loader.content.Loader<Response<ExamRegistrationResponse>> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            // The JSON is put in args by onOptionsItemSelected, the only place that starts loader
            // 1.
            String checkedItemsJson = args.getString("arg_json_array");
            return new RegistrationSubmitLoader(getContext(), checkedItemsJson);
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader loader, Object result) {
            // The progress bar and menu are updated before any branch, so every outcome, including
            // a null response, clears the progress bar.
            Response registrationResponseResponse = (Response) result;
            progressBar.setVisibility(View.GONE);
            requireActivity().invalidateOptionsMenu();
            if (registrationResponseResponse != null) {
                // A status outside the 2xx range is shown as its code and message, for example
                // "500 Internal Server Error".
                if (!registrationResponseResponse.isSuccessful()) {
                    Toast.makeText(
                            loader.getContext(),
                            registrationResponseResponse.code() + " " + registrationResponseResponse.message(),
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    // Only a successful response reaches here, and its body is read as an
                    // ExamRegistrationResponse wrapping the data.
                    ExamRegistrationResponse response = (ExamRegistrationResponse) registrationResponseResponse.body();
                    ExamRegistrationData data = response.data;

                    ExamError error = data.error;
                    ExamMessages messages = data.messages;

                    // This follows the same order of checks as the load callbacks, but here a
                    // message or error also hides the list, which the load callbacks do not do.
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
                        // A successful submit returns the refreshed exam list. A null result with
                        // no error is reported as an unknown error, and the list stays as it was.
                        if (registrationResult != null) {
                            Toast.makeText(loader.getContext(), R.string.exams_exam_registration_success, Toast.LENGTH_LONG).show();
                            items = registrationResult.exams;
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            // Checked states are left as they were. The refreshed list's applied
                            // flags decide which rows are locked.
                            // A list of another size gets new states, as a load does.
                            if (checkedStates.length != items.size()) {
                                checkedStates = new boolean[items.size()];
                            }
                            // The new or kept array is shared with the adapter again before the
                            // rows are replaced and rebound.
                            adapter.checkedStates = checkedStates;
                            adapter.items.clear();
                            adapter.items.addAll(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(loader.getContext(), R.string.exams_exam_registration_error_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // A null response reaches here, which this code treats as a connection failure.
                Toast.makeText(loader.getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoaderReset(androidx.loader.content.Loader loader) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_registration;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment would never receive onCreateOptionsMenu, and the register
        // item would not exist.
        setHasOptionsMenu(true);

        // On a first start there is no saved state, so checkedStates stays null until the first
        // load.
        if (savedInstanceState != null) {
            // Restores choices saved in onSaveInstanceState, so they survive recreation.
            checkedStates = savedInstanceState.getBooleanArray("state_checked_positions");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exam_registration, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The register item is shown only when both items and checkedStates are set, which happens
        // on a successful load or submit with a result.
        menu.findItem(R.id.menu_item_register_exams).setVisible(checkedStates != null && items != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_register_exams) {
            // The loop runs over items.size(). After a load or submit, checkedStates has been
            // sized to that same count.
            ArrayList checkedItems = new ArrayList<>(checkedStates.length);
            RegistrationExam registrationExam;
            for (int i = 0; i < items.size(); i++) {
                // Only the flags are checked here. An applied row's flag stays false unless it was
                // set before the exam became applied.
                if (checkedStates[i]) {
                    registrationExam = items.get(i);
                    checkedItems.add(registrationExam.id);
                }
            }

            if (checkedItems.isEmpty()) {
                Toast.makeText(getContext(), R.string.error_message_no_exam_selected, Toast.LENGTH_SHORT).show();
            } else {
                // The StringListTypeToken gives Gson the List<String> type for the array. For
                // example, two ticked rows produce a two-element JSON array of their ids.
                String s = new com.google.gson.Gson().toJson(checkedItems, new StringListTypeToken(this).getType());
                final Bundle args = new Bundle(1);
                args.putString("arg_json_array", s);
                // restartLoader throws away any earlier loader 1 and its result, so every tap
                // sends a new submit instead of returning the cached one.
                androidx.loader.app.LoaderManager.getInstance(this).restartLoader(1, args, new RegistrationSubmitLoaderCallbacks());
            }

            return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.error_text_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter starts with an empty list. onLoadFinished clears it and fills it in place,
        // and never replaces it.
        adapter = new ExamRegistrationAdapter(new ArrayList<RegistrationExam>());
        recyclerView.setAdapter(adapter);
        // Paired with the unregister in onDestroyView(), so check events reach saveCheckedItems only while
        // this view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar is shown before the loader starts. If the LoaderManager already holds a
        // result, onLoadFinished hides it again.
        progressBar.setVisibility(View.VISIBLE);
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(
                0,
                null,
                new RegistrationLoaderCallbacks()
        );
    }

    @org.greenrobot.eventbus.Subscribe
    public void saveCheckedItems(ExamCheckEvent event) {
        // The position comes from the holder at toggle time and indexes the same array the adapter
        // reads. Example: ticking row 1 sets checkedStates[1] to true.
        checkedStates[event.position] = event.checked;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before the first load there is nothing to save, so after a restore checkedStates stays
        // null and the next load sizes it.
        if (checkedStates == null) {
            return;
        }
        outState.putBooleanArray("state_checked_positions", checkedStates);
    }

    // Stops receiving check events from the adapter
    @Override
    public void onDestroyView() {
        // Unregistration must come before the view is torn down, matching the registration in
        // onViewCreated.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
