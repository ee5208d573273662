package state;

/** Where the compose screen's voice note is: none yet (Ready), recording, recorded (Stopped) or playing. */
public abstract class ComposeState {
    private ComposeState() {
    }

    public static final class Ready extends ComposeState {
        public static final Ready INSTANCE = new Ready();
    }

    public static final class Recording extends ComposeState {
        public static final Recording INSTANCE = new Recording();
    }

    public static final class Stopped extends ComposeState {
        public static final Stopped INSTANCE = new Stopped();
    }

    public static final class Playing extends ComposeState {
        public static final Playing INSTANCE = new Playing();
    }
}
