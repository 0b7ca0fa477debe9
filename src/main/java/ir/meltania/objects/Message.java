/*
 * Plain holder for one polled message; the receiver uses timestamp both to track the newest
 * message and as the notification id.
 */
package ir.meltania.objects;

public class Message {
    public String title;
    public String body;
    public String subtitle;
    public long timestamp;

    public Message() {}

    public Message(String title, String body, String subtitle, long timestamp) {
        this.title = title;
        this.body = body;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
    }
}
