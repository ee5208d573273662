package p4;

/** The PIN that guards the finance screen; once entered right it stays unlocked. */
public class FinancePin {
    public String pin;
    public boolean unlocked;

    public boolean isUnlocked() {
        return unlocked;
    }
}
