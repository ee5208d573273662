package passwordreset;

import repository.CourseRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import t3.ApiClient;

/**
 * This viewmodel holds the result of a password reset request.
 */
public class PasswordResetViewModel extends AndroidViewModel {

    /**
     * This is the repository
     */
    public CourseRepository repository;

    /**
     * This is mutable result response
     */
    public MutableLiveData<ResultVA<Integer>> mutableResult;

    /**
     * This is observed result response
     */
    public LiveData<ResultVA<Integer>> result = mutableResult = new MutableLiveData<>();

    /**
     * result and mutableResult refer to one instance, so values posted through mutableResult reach
     * observers of result. Each view model builds its own repository.
     */
    public PasswordResetViewModel(Application application) {
        super(application);
        repository = new CourseRepository(ApiClient.getInstance(application));
    }
}
