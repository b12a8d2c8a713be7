/*
 * Replaces the plugins in the RongCloud chat input bar with a fixed list of phone, image and
 * combined location plugins. The same list is returned for every conversation type.
 */
package com.w806937180.jgy.rong;

import android.content.Context;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：改模块底部消息栏
 */
public class MyExtensionModule extends DefaultExtensionModule {
    private Context mContext;

    public MyExtensionModule(Context context) {
        mContext = context;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        for (IPluginModule pluginModule : pluginModules) {
            pluginModule.obtainTitle(mContext);
        }
        // A new list is built on each call, so each caller gets its own plugin instances, in the
        // order phone, image, location.
        List<IPluginModule> pluginModuleList = new ArrayList<>();
        pluginModuleList.add(new PhonePlugin());//电话
        pluginModuleList.add(new ImagePlugin());//图片
        pluginModuleList.add(new CombineLocationPlugin());//位置
        return pluginModuleList;
    }
}
