/*
 * Holds the repository source and a LiveData with the repositories' load outcome, a Resource that
 * is loading, successful with the list, empty or failed.
 */
package repos;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import reposdata.ReposRepository;

import reposmodel.Repo;

import resource.Resource;

/** The student's repositories, as courses.detail.CourseFetchTask loads them. */
public class ReposViewModel extends ViewModel {
    public final ReposRepository repository;
    public final MutableLiveData<Resource<List<Repo>>> reposData = new MutableLiveData<>();

    public ReposViewModel(ReposRepository repository) {
        this.repository = repository;
    }
}
