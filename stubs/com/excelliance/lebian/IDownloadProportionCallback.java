// Stand-in for the Lebian resource updater's download progress callback.
package com.excelliance.lebian;

public interface IDownloadProportionCallback {
    void onDownloadProportion(int proportion);
}
