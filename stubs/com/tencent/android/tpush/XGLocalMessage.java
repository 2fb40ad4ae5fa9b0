// Stand-in for the Tencent push client's local notification message.
package com.tencent.android.tpush;

public class XGLocalMessage {
    private String title, content, date, hour, min;

    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setDate(String date) { this.date = date; }
    public void setHour(String hour) { this.hour = hour; }
    public void setMin(String min) { this.min = min; }

    public String getTitle() { return title; }

    @Override
    public String toString() {
        return title + ":" + content + "@" + date + " " + hour + ":" + min;
    }
}
