/*
 * Serializable record of an upcoming live class: its stream links, play status and scheduled date,
 * which setScheduledDate replaces.
 */
package model;

import java.io.Serializable;

/** An upcoming live class. */
public class LiveClassSession implements Serializable {
    public int id, playStatus;
    public String name, description, rtmpLink, httpLink, rtspLink, streamName, scheduledDate;

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }
}
