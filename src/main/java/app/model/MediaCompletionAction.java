package app.model;

import androidx.lifecycle.p_2;

import com.selmetec.dls.features.mailbox.compose.MessageComposeViewModel;

import ef.l_2;

import f5.ComposeState;

import ff.LambdaBase;

import we.i_2;

public final class MediaCompletionAction extends LambdaBase implements l_2 {
    public final MessageComposeViewModel viewModel;

    public MediaCompletionAction(MessageComposeViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    // Called with the MediaPlayer that finished playing
    @Override
    public Object invoke(Object player) {
        p_2<ComposeState> state = viewModel.mutableState;
        viewModel.audioMessageLab.stopPlayback();
        // Playback is stopped before the completion event is posted, so anything reacting to that
        // state sees the player already stopped.
        state.j(ComposeState.MailboxEventType.PLAYBACK_COMPLETED);
        return i_2.a;
    }
}
