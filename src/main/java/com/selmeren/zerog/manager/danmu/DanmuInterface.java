/*
 * Declares the operations DanmuManager forwards: attaching a view, lifecycle control, and adding
 * single models or whole lists.
 */
package com.selmeren.zerog.manager.danmu;

import com.selmeren.zerog.model.DanmuModel;

import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public interface DanmuInterface {

    void setDanmakuView(IDanmakuView danmakuView);

    void pause();

    void hide();

    void show();

    void resume();

    void destroy();

    void putDanmuList(List<DanmuModel> danmuModels);

    void putDanmu(DanmuModel danmuModel);
}
