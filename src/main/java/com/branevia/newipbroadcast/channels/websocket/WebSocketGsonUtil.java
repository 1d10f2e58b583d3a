/*
 * Turns JSON text received over the WebSocket into bean objects and lists. Single-object parsers
 * hand the whole text to a fresh Gson. List parsers first read the text as a Gson JsonArray, then
 * map each element to the bean type in order. Empty input gives null. In the list parsers, a top
 * level that is not an array, or malformed JSON, is also caught, printed and turned into null, so
 * null never means an empty list; "[]" gives an empty list. One method reads a single key with
 * fastjson instead of Gson.
 */
package com.branevia.newipbroadcast.channels.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.branevia.newipbroadcast.bean.LoginSuccessBean;
import com.branevia.newipbroadcast.bean.PlayProgressInfoBean;
import com.branevia.newipbroadcast.bean.TerminalTaskBean;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus;
import com.branevia.newipbroadcast.bean.dao.TaskPriorityBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WebSocketGsonUtil {

    /**
     * 解析登录结果
     */
    public static LoginSuccessBean getLoginJson(String result) {
        LoginSuccessBean mLoginSuccessBean;
        // There is no try block here, so non-empty text that is not valid JSON lets Gson's
        // JsonSyntaxException reach the caller, unlike in the list parsers.
        if (StringUtil.isEmpty(result)) {
            mLoginSuccessBean = null;
        } else {
            // A new Gson is built on every call; no instance is shared between methods.
            Gson mGson = new Gson();
            mLoginSuccessBean = mGson.fromJson(result, LoginSuccessBean.class);
        }
        return mLoginSuccessBean;
    }

    /**
     * 获取所有组信息
     *
     * @param groupArrayStr 组信息回调
     */
    public static List<GroupArrayBean> getGroupArrayJson(String groupArrayStr) {
        List<GroupArrayBean> mList;
        // Empty input returns null before any Gson work is done, not an empty list.
        if (StringUtil.isEmpty(groupArrayStr)) {
            mList = null;
        } else {
            try {
                Gson mGson = new Gson();
                JsonParser mJsonParser = new JsonParser();
                // getAsJsonArray throws IllegalStateException when the top level is an object or a
                // primitive, for example {"a":1}. Malformed text makes parse throw
                // JsonSyntaxException. Both are caught below.
                JsonArray mGroupArrayJA = mJsonParser.parse(groupArrayStr).getAsJsonArray();
                mList = new ArrayList<>();
                for (JsonElement JE : mGroupArrayJA) {
                    GroupArrayBean mGroupArrayJSON = mGson.fromJson(JE, GroupArrayBean.class);
                    mList.add(mGroupArrayJSON);
                }
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                mList = null;
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
                mList = null;
            }
        }
        return mList;
    }

    /**
     * 获取所有组内终端信息
     *
     * @param endpointArrayStr 组内终端信息回调
     */
    public static List<EndpointArrayBean> getEndpointArrayJson(String endpointArrayStr) {
        // Uses the same array-then-element scheme as getGroupArrayJson, with elements read as
        // EndpointArrayBean. For example, "[{...},{...}]" gives a two-item list and "{}" gives
        // null.
        List<EndpointArrayBean> mList;
        if (StringUtil.isEmpty(endpointArrayStr)) {
            mList = null;
        } else {
            try {
                Gson mGson = new Gson();
                JsonParser mJsonParser = new JsonParser();
                JsonArray mJsonArray = mJsonParser.parse(endpointArrayStr).getAsJsonArray();
                mList = new ArrayList<>();
                for (JsonElement JE : mJsonArray) {
                    EndpointArrayBean mEndpointArrayJSON = mGson.fromJson(JE, EndpointArrayBean.class);
                    mList.add(mEndpointArrayJSON);
                }
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                mList = null;
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
                mList = null;
            }
        }
        return mList;
    }

    /**
     * 获取终端信息列表
     *
     * @param terminalStr 终端信息回调
     */
    public static List<TerminalBean> getTerminalJson(String terminalStr) {
        // Reads a JSON array of TerminalBean under the same null rules: empty input, a top level
        // that is not an array, or malformed text all give null.
        List<TerminalBean> mList;
        if (StringUtil.isEmpty(terminalStr)) {
            mList = null;
        } else {
            try {
                Gson mGson = new Gson();
                JsonParser mJsonParser = new JsonParser();
                JsonArray jsonArray = mJsonParser.parse(terminalStr).getAsJsonArray();
                mList = new ArrayList<>();
                for (JsonElement JE : jsonArray) {
                    TerminalBean mTerminalBean = mGson.fromJson(JE, TerminalBean.class);
                    mList.add(mTerminalBean);
                }
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                mList = null;
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
                mList = null;
            }
        }
        return mList;
    }

    /**
     * 获取终端当前播放的任务信息
     */
    public static TerminalTaskBean getTerminalTaskJson(String terminalStr) {
        TerminalTaskBean terminalTaskBean;
        if (StringUtil.isEmpty(terminalStr)) {
            terminalTaskBean = null;
        } else {
            // As in getLoginJson, parse errors are not caught here and reach the caller as
            // JsonSyntaxException.
            Gson mGson = new Gson();
            terminalTaskBean = mGson.fromJson(terminalStr, TerminalTaskBean.class);
        }
        return terminalTaskBean;
    }

    /**
     * 从JSON字符串中获取指定key的值，不存在或解析失败时返回null
     */
    public static String getFormKeyObtainJsonStr(String result, String key) {
        // Uses fastjson, not Gson. Null or empty text, a missing key, a key mapped to JSON null
        // and unparsable text all give null, so callers cannot tell them apart.
        String str;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null && jsonObject.containsKey(key)) {
                // getString returns the value as text, so a number or a nested object comes back
                // in its string form. For example, {"Code":200} with key Code gives "200".
                str = jsonObject.getString(key);
            } else {
                str = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * 获取所有远程播放的任务状态
     */
    public static List<RemotePlayStatus> getRemotePlayStatusJson(String result) {
        // Reads the remote-play task states as RemotePlayStatus elements, with the same
        // all-or-nothing and null-on-failure rules as the other list parsers.
        List<RemotePlayStatus> mList;
        if (StringUtil.isEmpty(result)) {
            mList = null;
        } else {
            try {
                Gson mGson = new Gson();
                JsonParser mJsonParser = new JsonParser();
                JsonArray mRemotePlayStatusJA = mJsonParser.parse(result).getAsJsonArray();
                mList = new ArrayList<>();
                for (JsonElement JE : mRemotePlayStatusJA) {
                    RemotePlayStatus mRemotePlayStatus = mGson.fromJson(JE, RemotePlayStatus.class);
                    mList.add(mRemotePlayStatus);
                }
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                mList = null;
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
                mList = null;
            }
        }
        return mList;
    }


    /**
     * Single-object parser for play progress: empty input gives null, and malformed text throws
     * JsonSyntaxException to the caller.
     */
    public static PlayProgressInfoBean getPlayProgressInfoParam(String result) {
        PlayProgressInfoBean infoBean;
        if (StringUtil.isEmpty(result)) {
            infoBean = null;
        } else {
            Gson mGson = new Gson();
            infoBean = mGson.fromJson(result, PlayProgressInfoBean.class);
        }
        return infoBean;
    }

    /**
     * 获取应用服务中的任务等级信息
     *
     * @param taskPriorityStr 任务等级信息回调
     */
    public static List<TaskPriorityBean> getTaskPriorityJson(String taskPriorityStr) {
        List<TaskPriorityBean> mList;
        if (StringUtil.isEmpty(taskPriorityStr)) {
            mList = null;
        } else {
            try {
                Gson mGson = new Gson();
                JsonParser mJsonParser = new JsonParser();
                // Elements are read as TaskPriorityBean, with the same failure rules as the other
                // list parsers.
                JsonArray mJsonArray = mJsonParser.parse(taskPriorityStr).getAsJsonArray();
                mList = new ArrayList<>();
                for (JsonElement JE : mJsonArray) {
                    TaskPriorityBean mTaskPriorityBean = mGson.fromJson(JE, TaskPriorityBean.class);
                    mList.add(mTaskPriorityBean);
                }
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                mList = null;
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
                mList = null;
            }
        }
        return mList;
    }
}
