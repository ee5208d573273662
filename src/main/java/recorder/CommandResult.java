package recorder;

/** The outcome of a recorder or player command. */
public abstract class CommandResult {
    private CommandResult() {
    }

    public static final class Success extends CommandResult {
        public static final Success INSTANCE = new Success();
    }
}
