/*
 * Runs one of two blocking server calls and posts the result to the caller's view model. Kind 0
 * saves an assignment text for a history id and reports to assignmentStateLiveData. Any other kind
 * activates a student course with a date string and reports to mutablePauseResult. Each branch
 * posts an Error when the call throws or the reply carries no data, and Success otherwise. run has
 * no outer catch, so an exception after the call, such as a failed cast of owner, leaves run as it
 * is.
 */
package app.assignment;

import api.ApiEnvelope;

import course.extension.PauseCourseResponse;
import course.extension.PauseCourseViewModel;

import entity.Assignment;

import java.io.IOException;
import java.util.Objects;

import resource.Resource;

import retrofit2.Response;

public final class RemoteActionTask implements Runnable {
    /**
     * Only the constructors set it, to 0 for the save and 1 for activation. run treats every
     * nonzero value as activation, because activation is the default branch.
     */
    public final int kind;
    public final Object owner;
    public final int itemId;
    /**
     * Holds the assignment text for kind 0 and the activation date string for kind 1. In both
     * cases it is passed to the server as it is.
     */
    public final String text;

    public RemoteActionTask(AssignmentViewModel viewModel, String txtContent, int idIstorijeAssignment) {
        kind = 0;
        owner = viewModel;
        text = txtContent;
        itemId = idIstorijeAssignment;
    }

    public RemoteActionTask(PauseCourseViewModel viewModel, int idKursStudent, String datumAktiviranja) {
        kind = 1;
        owner = viewModel;
        itemId = idKursStudent;
        text = datumAktiviranja;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AssignmentViewModel viewModel = (AssignmentViewModel) owner;
                String txtContent = text;
                int idIstorijeAssignment = itemId;
                Response<ApiEnvelope<Assignment>> response;
                Resource assignmentResource;
                try {
                    // Posts to the same assignmentStateLiveData as the send in
                    // AssignmentNetworkTask. An observer of that channel gets save and send
                    // results alike and cannot tell them apart by the channel.
                    response = viewModel.repository.apiClient.getApi()
                            .assignmentSaveTask("AssignmentServis.zapamtiIzmene", "",
                                    viewModel.repository.apiClient.getLicence(), 1, txtContent, idIstorijeAssignment)
                            .execute();
                } catch (Throwable e) {
                    assignmentResource = new Resource.Error(e);
                    viewModel.assignmentStateLiveData.postValue(assignmentResource);
                    return;
                }
                ApiEnvelope<Assignment> assignmentApiEnvelope = response.body();
                Assignment assignment;
                if (assignmentApiEnvelope != null) {
                    assignment = assignmentApiEnvelope.data;
                } else {
                    assignment = null;
                }
                if (assignment == null) {
                    viewModel.assignmentStateLiveData.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
                    return;
                }
                // There is no outer catch here, so a null body or data is posted above as an Error
                // and nothing is thrown out of run.
                Objects.requireNonNull(assignment);
                assignmentResource = new Resource.Success<>(assignment);
                viewModel.assignmentStateLiveData.postValue(assignmentResource);
                break;
            }
            default: {
                PauseCourseViewModel pauseModel = (PauseCourseViewModel) owner;
                int idKursStudent = itemId;
                String datumAktiviranja = text;
                Response<ApiEnvelope<PauseCourseResponse>> response;
                Resource pauseResource;
                try {
                    // execute() blocks. The student course id and the date string are sent after
                    // the licence and the constant 1. Any Throwable from the call becomes an Error
                    // on mutablePauseResult.
                    response = pauseModel.repository.apiClient.getApi()
                            .activateCourse("PauziranjeKursevaServis.aktivirajKurs", "",
                                    pauseModel.repository.apiClient.getLicence(), 1, idKursStudent, datumAktiviranja)
                            .execute();
                } catch (Throwable e) {
                    pauseResource = new Resource.Error(e);
                    pauseModel.mutablePauseResult.postValue(pauseResource);
                    return;
                }
                ApiEnvelope<PauseCourseResponse> pauseCourseResponseApiEnvelope = response.body();
                // An envelope that arrives with null data also counts as a failure; for example, a
                // 200 reply with no data posts "HTTP 200".
                if (pauseCourseResponseApiEnvelope == null || pauseCourseResponseApiEnvelope.data == null) {
                    pauseModel.mutablePauseResult.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
                    return;
                }
                // Both the envelope and its data must be non-null before Success is posted; either
                // null is posted above as an Error.
                Objects.requireNonNull(pauseCourseResponseApiEnvelope);
                PauseCourseResponse pauseCourseResponse = pauseCourseResponseApiEnvelope.data;
                Objects.requireNonNull(pauseCourseResponse);
                pauseResource = new Resource.Success<>(pauseCourseResponse);
                pauseModel.mutablePauseResult.postValue(pauseResource);
                break;
            }
        }
    }
}
