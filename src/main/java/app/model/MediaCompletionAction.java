/*
 * Kotlin one-argument callback that ends audio playback in a message compose view model and
 * publishes the stopped state.
 */
package app.model;

import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.mailbox.compose.MessageComposeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import state.ComposeState;

public final class MediaCompletionAction extends Lambda implements Function1 {
    public final MessageComposeViewModel viewModel;

    public MediaCompletionAction(MessageComposeViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    // Called with the MediaPlayer that finished playing
    @Override
    public Object invoke(Object player) {
        // The player argument is unused; playback is stopped before Stopped is published, and
        // LiveData.setValue requires this to run on the main thread.
        MutableLiveData<ComposeState> state = viewModel.mutableState;
        viewModel.audioMessageLab.stopPlayback();
        state.setValue(ComposeState.Stopped.INSTANCE);
        return Unit.INSTANCE;
    }
}
