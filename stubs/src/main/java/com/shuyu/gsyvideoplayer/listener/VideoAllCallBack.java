// Stand-in for GSYVideoPlayer's VideoAllCallBack, which no registry serves (for a support-library build):
// the player events the course screens listen to. url is the address given to setUp; objects[0] is its title.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** 视频准备好了，即将开始播放 */
    void onPrepared(String url, Object... objects);

    /** 用户点击暂停 */
    void onClickStop(String url, Object... objects);

    /** 用户点击继续播放 */
    void onClickResume(String url, Object... objects);

    /** 播放到结尾 */
    void onAutoComplete(String url, Object... objects);

    /** 播放出错（地址无效、网络失败、格式不支持） */
    void onPlayError(String url, Object... objects);
}
