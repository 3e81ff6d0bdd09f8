// Stand-in for the com.youyi permission SDK (not served by any registry): the answer of a permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean success, String message);
}
