/*
 * Adds comment-module names on top of ModuleData. There are three bare style names and six
 * settings paths, each path being "attrs/" followed by a name.
 */
package com.zenbefen.android.factory.constants;

public class CommentModuleData extends ModuleData{

    /**
     * These style values carry no "attrs/" prefix, unlike the other fields in this class.
     */
    public static final String commentStyle1 = "CompCommentStyle1";
    public static final String commentStyle2 = "CompCommentStyle2";
    public static final String commentStyle3 = "CompCommentStyle3";

    public static final String comment_isExistReport = "attrs/isExistReport";
    public static final String comment_zanNeedLogin = "attrs/zanNeedLogin";
    public static final String comment_should_vote = "attrs/comment_should_vote";
    public static final String comment_should_restore = "attrs/comment_should_restore";

    /**
     * commentStyle is "attrs/commentStyle", distinct from the bare CompCommentStyle values above.
     */
    public static final String commentStyle = "attrs/commentStyle";
    public static final String showCommentFloor = "attrs/showCommentFloor";

}
