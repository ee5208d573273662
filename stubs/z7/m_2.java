// Stand-in for ExoPlayer's cast extension SessionAvailabilityListener (not served here), under the name the app calls it by.
package z7;

/** Told when a cast session becomes available (b) or unavailable (a). */
public interface m_2 {
    void b();

    void a();
}
