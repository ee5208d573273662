/*
 * Holds what the assignment screen's background tasks need and where they report. It keeps the
 * Navigator whose apiClient the tasks call, an Executor, and four MutableLiveData channels:
 * assignment data, send or save state, uploads and deletes. Each task posts into a mutable
 * channel. Observers read the paired LiveData field, which is the same object exposed with a
 * read-only type.
 */
package app.assignment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.UploadedFile;

import app.model.Navigator;

import entity.Assignment;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import resource.Resource;

public final class AssignmentViewModel extends ViewModel {
    public final Navigator repository;
    public final Executor executor;

    public final MutableLiveData<Resource<JSONObject>> assignmentDataLiveData = new MutableLiveData<>();
    public final LiveData<Resource<JSONObject>> assignmentDataResult = assignmentDataLiveData;
    public final MutableLiveData<Resource<Assignment>> assignmentStateLiveData = new MutableLiveData<>();
    public final LiveData<Resource<Assignment>> assignmentStateResult = assignmentStateLiveData;
    public final MutableLiveData<Resource<UploadedFile>> uploadLiveData = new MutableLiveData<>();
    public final LiveData<Resource<UploadedFile>> uploadResult = uploadLiveData;
    public final MutableLiveData<Resource<JSONObject>> deleteLiveData = new MutableLiveData<>();
    public final LiveData<Resource<JSONObject>> deleteResult = deleteLiveData;

    public AssignmentViewModel(Navigator assignmentExecutionRepository, Executor executor) {
        super();
        repository = assignmentExecutionRepository;
        this.executor = executor;
    }

    /**
     * Builds AssignmentViewModel instances with the repository and executor given here, so every
     * instance it creates shares them.
     */
    public final static class AssignmentViewModelFactory implements ViewModelProvider.Factory {
        public final Navigator repository;
        public final Executor executor;

        public AssignmentViewModelFactory(Navigator repository, Executor executor) {
            this.repository = repository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom is true for AssignmentViewModel and for its supertypes, so a
            // request for ViewModel.class also gets an AssignmentViewModel. Any other class, such
            // as a sibling ViewModel subclass, is rejected.
            if (modelClass.isAssignableFrom(AssignmentViewModel.class)) {
                return (T) new AssignmentViewModel(repository, executor);
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }
}
