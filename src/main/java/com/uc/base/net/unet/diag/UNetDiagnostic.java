/*
 * Bridges a native diagnostic component to Java. The constructor registers TaskImpl so native code
 * can ask Java to list interfaces or run a traceroute; each task answers through notifyComplete.
 * diagnosticBasic, and the static diagnostic entry point, pass a host to native code and turn the
 * JSON reply into a DiagnosticResult delivered on the engine's init thread. UNetDiagnosticHandler
 * wraps one native handler, forwards its completion or error to a delegate on the init thread, and
 * then releases the native side.
 */
package com.uc.base.net.unet.diag;

import com.alibaba.mbg.unet.internal.UNetDiagnosticHandlerJni;
import com.alibaba.mbg.unet.internal.UNetDiagnosticJni;
import com.alibaba.mbg.unet.internal.UNetDiagnosticTaskJni;
import com.uc.base.net.unet.diag.traceroute.Traceroute;
import com.uc.base.net.unet.diag.traceroute.ping_impl.TracerouteWithPing;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNetDiagnostic {
    private UNetDiagnosticJni mDiagnosticJni;
    private UnetEngine mEngine;
    private String mProtocolVersion;

    class TaskImpl implements UNetDiagnosticJni.TaskListener {
        @Override
        public void startNetworkInfoTask(UNetDiagnosticTaskJni taskJni) {
            // Interface enumeration runs on the shared diagnostic pool, so the native request is
            // answered asynchronously.
            DiagnosticThreadPool.get().execute(() -> {
                String netInfo = getNetworkInfo();
                taskJni.notifyComplete(netInfo);
            });
        }

        @Override
        public void startTracerouteTask(UNetDiagnosticTaskJni taskJni, String target, int maxHop, long timeout) {
            TracerouteWithPing tracerouteWithPing = new TracerouteWithPing();

            // Only onEnd reports back, sending the whole trace summary. Per-hop updates are
            // dropped, and the boolean passed to onEnd is not checked.
            tracerouteWithPing.startTrace(target, maxHop, timeout,
                    new Traceroute.Callback() {
                        @Override
                        public void onEnd(Traceroute traceroute, boolean b) {
                            taskJni.notifyComplete(traceroute.getTraceSummary());
                        }

                        @Override
                        public void onTraceInfo(Traceroute traceroute, String hostIp, String hostName,
                                                int hop, int probeNum) {
                        }
                    });
        }
    }

    public UNetDiagnostic(UnetEngine engine, UNetDiagnosticJni diagnosticJni) {
        mEngine = engine;
        mDiagnosticJni = diagnosticJni;
        mDiagnosticJni.setDelegate(new TaskImpl());
        // The protocol version is read from native code once here and cached for
        // getProtocolVersion.
        mProtocolVersion = mDiagnosticJni.getProtocolVersion();
    }

    private String getNetworkInfo() {
        try {
            JSONArray jsonArray = new JSONArray();
            Enumeration<NetworkInterface> allInterfaces = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface e : Collections.list(allInterfaces)) {
                if (!e.isLoopback() && e.isUp()) {
                    List<InetAddress> addresses = Collections.list(e.getInetAddresses());
                    if (addresses.isEmpty()) {
                        continue;
                    }
                    JSONObject interfaceObject = new JSONObject();
                    interfaceObject.put("name", e.getDisplayName());
                    interfaceObject.put("virtual", e.isVirtual());
                    JSONArray addressArray = new JSONArray();
                    for (InetAddress address : addresses) {
                        addressArray.put(address.getHostAddress());
                    }
                    interfaceObject.put("inet_addresses", addressArray);
                    jsonArray.put(interfaceObject);
                }
            }
            return jsonArray.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    public interface DiagnosticResult {
        String getTraceId();

        List<String> getDnsResultFromLocal();

        List<String> getDnsResultFromHttps();
    }

    public interface DiagnosticHandler {
        void onComplete(DiagnosticResult diagnosticResult);
    }

    class HandlerImpl implements UNetDiagnosticJni.Handler {
        private List<String> mDohResult = new ArrayList<>();
        private List<String> mLocalResult = new ArrayList<>();
        private String mTraceId;
        private UnetEngine mEngine;
        private DiagnosticHandler mHandler;

        HandlerImpl(UnetEngine engine, DiagnosticHandler handler) {
            mEngine = engine;
            mHandler = handler;
        }

        /**
         * Keeps only the first endpoint of the named record. An empty endpoints array adds
         * nothing, and a missing key throws JSONException.
         */
        private void parse(JSONObject dnsObject, String key, List<String> result) throws JSONException {
            JSONArray endpoints = dnsObject.getJSONObject(key).getJSONArray("endpoints");
            if (endpoints.length() > 0) {
                result.add(endpoints.getString(0));
            }
        }

        @Override
        public void onComplete(String result) {
            // Parsing stops at the first error, so the result may have a null trace id, or a trace
            // id with one or both lists empty. The handler is notified either way.
            try {
                JSONObject jsonObject = new JSONObject(result);
                mTraceId = jsonObject.getString("trace_id");
                JSONObject dnsList = jsonObject.getJSONObject("dig").getJSONObject("dns_result");
                parse(dnsList, "a", mLocalResult);
                parse(dnsList, "a(doh)", mDohResult);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            final DiagnosticResult diagnosticResult = new DiagnosticResult() {
                @Override
                public List<String> getDnsResultFromHttps() {
                    return mDohResult;
                }

                @Override
                public List<String> getDnsResultFromLocal() {
                    return mLocalResult;
                }

                @Override
                public String getTraceId() {
                    return mTraceId;
                }
            };
            // The user callback runs on the engine's init thread rather than the native thread
            // that delivered the JSON.
            mEngine.getBuilder().postToInitThread(() -> {
                mHandler.onComplete(diagnosticResult);
            });


        }
    }

    public void diagnosticBasic(DiagnosticHandler handler, String host) {
        HandlerImpl handlerImpl = new HandlerImpl(mEngine, handler);
        mDiagnosticJni.diagnosticBasic(handlerImpl, host);
    }

    public static void diagnostic(String host, DiagnosticHandler handler) {
        // Defers the request through callAfterInit and runs it on the engine instance that
        // callback supplies.
        UnetEngineFactory.getInstance().callAfterInit((unetEngine) -> {
            unetEngine.diagnostic().diagnosticBasic(handler, host);
        });
    }

    public class UNetDiagnosticHandler implements UNetDiagnosticHandlerJni.Delegate {
        private UNetDiagnosticHandlerJni mHandlerJni;
        private UnetEngine.UNetDiagnosticHandlerDelegate mDelegate;

        UNetDiagnosticHandler() {
            // Each wrapper owns one native handler taken from the shared diagnostic object. start
            // must set the delegate before native code can call back.
            mHandlerJni = mDiagnosticJni.createHandler();
        }

        @Override
        public void onComplete(String jsonResult) {
            mEngine.getBuilder().postToInitThread(() -> {
                mDelegate.onComplete(jsonResult);
            });
            // The native handler is released right after the result is posted, so each wrapper
            // serves one run. After destroy, mHandlerJni is null, so start must not be called
            // again.
            destroy();
        }

        @Override
        public void onError(String error) {
            mEngine.getBuilder().postToInitThread(() -> {
                mDelegate.onError(error);
            });
            destroy();
        }

        public void start(UnetEngine.UNetDiagnosticHandlerDelegate delegate, String traceId) {
            mDelegate = delegate;
            mHandlerJni.start(this, traceId);
        }

        public void destroy() {
            // Synchronized so that concurrent destroy calls release the native handler at most
            // once.
            synchronized (this) {
                if (mHandlerJni != null) {
                    mHandlerJni.release();
                }
                mHandlerJni = null;
            }
        }
    }

    public UNetDiagnosticHandler createHandler() {
        return new UNetDiagnosticHandler();
    }

    public String getProtocolVersion() {
        return mProtocolVersion;
    }
}
