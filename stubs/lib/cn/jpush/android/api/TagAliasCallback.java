// Stand-in for the JPush client (cn.jpush.android.api), an outside push service that is not
// served. Written for this project from its callers; only the members they use.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of JPushInterface.setAliasAndTags: code 0 is success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
