/*
 * Turns a WebView into a two-way bridge between page JavaScript and Java objects. Page calls enter
 * through the single _dsbridge interface. callJava resolves them by namespace and method name and
 * invokes them by reflection. Asynchronous results go back as script run on the main thread.
 * Java-to-page calls become JSON messages. They queue in pendingCalls until the page's dsinit
 * drains the queue and sets it to null; after that they go out at once. loadUrl and reload create
 * the queue again. The page's replies arrive in returnValue and are matched to their callbacks by
 * id in handlerMap.
 */
package cn.com.brarelio.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView speaking the DSBridge protocol of the page's dsbridge.js. The page calls Java methods of
 * the objects added with addJavascriptObject as "namespace.method" through window._dsbridge.call;
 * a method taking (Object) answers at once, one taking (Object, CompletionHandler) answers through
 * the handler. Java calls the page's handlers with callHandler; calls made before the page has
 * signalled "_dsb.dsinit" wait until it does.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    /**
     * Keyed by namespace, with the empty string meaning none. Adding a second object under the
     * same namespace replaces the first.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Callbacks waiting for a page reply, keyed by the id sent as callbackId.
     */
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    /**
     * Scripts and reply callbacks are posted here because bridge calls arrive off the main thread,
     * while the WebView has to be driven from it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null until the page sends dsinit; while it exists, outgoing calls are queued. Null means
     * the page is ready. Reads and writes happen under this view's lock.
     */
    private List<String> pendingCalls = new ArrayList<>();
    /**
     * Next callback id, advanced inside the synchronized callHandler, so no two calls get the same
     * id.
     */
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The only object the page reaches directly. Every page call, including the _dsb ones,
        // passes through call into callJava.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callJava(methodName, argStr);
            }
        }, "_dsbridge");
        // Registered before any page loads, so dsinit, hasNativeMethod and returnValue are there
        // from the first page on.
        addJavascriptObject(new InnerApi(), "_dsb");
    }

    /**
     * Registers obj's @JavascriptInterface methods under namespace (null for none).
     */
    public void addJavascriptObject(Object object, String namespace) {
        // Null becomes the empty key, which is the key callJava uses for a method name without a
        // dot.
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Arguments become a JSON array, sent as a string. For example, callHandler("add", new
     * Object[]{1, 2}, h) with callID 7 sends method add, callbackId 7 and data "[1,2]". With a
     * null handler an id is still used, but any reply finds no callback.
     */
    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(arg);
            }
        }
        int id = callID++;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONObject callInfo = new JSONObject();
        try {
            callInfo.put("method", method);
            callInfo.put("callbackId", id);
            callInfo.put("data", data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        // Checked under the same lock dsinit uses to take the queue, so a call is either queued
        // before the queue is drained or dispatched directly.
        if (pendingCalls != null) {
            pendingCalls.add(callInfo.toString());
        } else {
            dispatchJavascriptCall(callInfo.toString());
        }
    }

    /**
     * A new page has to announce itself again before handlers are called.
     */
    @Override
    public void loadUrl(String url) {
        // A javascript: URL runs script in the current page and loads nothing new, so it must not
        // reopen the queue.
        if (url != null && !url.startsWith("javascript:")) {
            startPending();
        }
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        // Reopens the queue first, so calls made during the reload wait for the new dsinit.
        startPending();
        super.reload();
    }

    /**
     * Creates a queue only when none exists, keeping calls already waiting.
     */
    private synchronized void startPending() {
        if (pendingCalls == null) {
            pendingCalls = new ArrayList<>();
        }
    }

    private void dispatchJavascriptCall(String callInfo) {
        // The JSON text is spliced in as an object literal, not as a quoted string.
        evaluate("window._handleMessageFromNative(" + callInfo + ")");
    }

    private void evaluate(String script) {
        // Always posted, because callers include bridge threads. The result callback is null since
        // replies come back through returnValue.
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /**
     * Answers window._dsbridge.call: {"code":0,"data":result}, or code -1 when there is no such
     * method. argStr is {"data":argument,"_dscbstub":callbackName}.
     */
    private String callJava(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // Preset to -1, so every early return and every exception still answer with a failure
            // code.
            ret.put("code", -1);
            // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c". "c" and ".c"
            // both give the empty namespace, because dot must be above 0.
            int dot = methodName.lastIndexOf('.');
            String namespace = dot > 0 ? methodName.substring(0, dot) : "";
            String name = methodName.substring(dot + 1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            // A null or empty argument string is read as an empty object, leaving both arg and
            // callback null.
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            // JSON null in data is passed to Java as null, not as JSONObject.NULL.
            Object arg = args.isNull("data") ? null : args.opt("data");
            // Without _dscbstub the page expects a synchronous answer.
            String callback = args.optString("_dscbstub", null);
            if (target == null) {
                Log.d(TAG, "no Java object for namespace \"" + namespace + "\"");
                return ret.toString();
            }
            // With a callback the asynchronous form (Object, CompletionHandler) comes first.
            Method method = callback != null ? method(target.getClass(), name, Object.class, CompletionHandler.class) : null;
            // Without a callback, the one-argument form is the first choice.
            if (method == null) {
                method = method(target.getClass(), name, Object.class);
            }
            // Without a callback, a method that exists only in the asynchronous form is still
            // found here.
            if (method == null) {
                method = method(target.getClass(), name, Object.class, CompletionHandler.class);
            }
            if (method == null) {
                Log.d(TAG, "no @JavascriptInterface method " + methodName);
                return ret.toString();
            }
            // Lets reflection call public methods declared in non-public classes such as the
            // private InnerApi.
            method.setAccessible(true);
            // The asynchronous form answers code 0 at once with no data. The real result comes
            // later, when the page's callback function runs.
            if (method.getParameterTypes().length == 2) {
                method.invoke(target, arg, (CompletionHandler<Object>) value -> {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", 0);
                        result.put("data", value == null ? JSONObject.NULL : value);
                    } catch (JSONException ignored) {
                    }
                    // With callback dscb3 and value 5 this evaluates
                    // try{dscb3({"code":0,"data":5}.data);delete window.dscb3;}catch(e){}. The
                    // global callback is called once, then removed, and page errors are swallowed.
                    evaluate("try{" + callback + "(" + result + ".data);delete window." + callback + ";}catch(e){}");
                });
                ret.put("code", 0);
            } else {
                Object value = method.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    /**
     * The public method of that signature, if it is open to JavaScript.
     */
    private static Method method(Class<?> cls, String name, Class<?>... parameterTypes) {
        // getMethod sees only public methods, inherited ones included. A matching method without
        // @JavascriptInterface counts as absent.
        try {
            Method method = cls.getMethod(name, parameterTypes);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * The bridge's own calls from dsbridge.js, namespace "_dsb".
     */
    private class InnerApi {

        @JavascriptInterface
        public Object dsinit(Object args) {
            List<String> calls;
            // The queue is taken and nulled under the lock, so later callHandler calls dispatch
            // directly. The taken calls are then sent in queued order outside the lock.
            synchronized (DWebView.this) {
                calls = pendingCalls;
                pendingCalls = null;
            }
            if (calls != null) {
                for (String call : calls) {
                    dispatchJavascriptCall(call);
                }
            }
            return null;
        }

        @JavascriptInterface
        public Object hasNativeMethod(Object args) {
            // Any argument that is not a JSON object gets false.
            if (!(args instanceof JSONObject)) {
                return false;
            }
            String methodName = ((JSONObject) args).optString("name").trim();
            // type defaults to "all". Any value other than "all" or "asyn" checks only the
            // one-argument form.
            String type = ((JSONObject) args).optString("type", "all").trim();
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot > 0 ? methodName.substring(0, dot) : "");
            if (target == null) {
                return false;
            }
            String name = methodName.substring(dot + 1);
            boolean asyn = method(target.getClass(), name, Object.class, CompletionHandler.class) != null;
            boolean syn = method(target.getClass(), name, Object.class) != null;
            // For example, type "asyn" for a method that has only the one-argument form gives
            // false, while "all" gives true.
            return "all".equals(type) ? asyn || syn : "asyn".equals(type) ? asyn : syn;
        }

        /**
         * The page's answer to callHandler: {"id":n,"data":value,"complete":true}.
         */
        @JavascriptInterface
        @SuppressWarnings("unchecked")
        public Object returnValue(Object args) {
            if (!(args instanceof JSONObject)) {
                return null;
            }
            JSONObject json = (JSONObject) args;
            // A reply without an id is taken as id 0.
            int id = json.optInt("id");
            OnReturnValue handler;
            synchronized (DWebView.this) {
                // complete defaults to true, which removes the callback. complete false keeps it
                // registered for more values from the same call.
                handler = json.optBoolean("complete", true) ? handlerMap.remove(id) : handlerMap.get(id);
            }
            if (handler != null) {
                Object data = json.isNull("data") ? null : json.opt("data");
                // Callbacks always run on the main thread. A ClassCastException caused by a value
                // of the wrong type for the callback is logged instead of crashing.
                mainHandler.post(() -> {
                    try {
                        handler.onValue(data);
                    } catch (ClassCastException e) {
                        Log.e(TAG, "handler " + id + " got an unexpected value: " + data, e);
                    }
                });
            }
            return null;
        }
    }
}
