// Stand-in for the Lebian resource updater's update query callback.
package com.excelliance.lebian;

public interface IQueryUpdateCallback {
    void onUpdateResult(int statusCode);
}
