/*
 * Defines a Binder interface for an analytics and monitoring service, with a Stub that decodes
 * incoming transactions on the service side and a Proxy2 that encodes calls on the client side. A
 * client gets an IAnalytics from Stub.asInterface. Across processes, each call becomes a parcel
 * that starts with the interface token, holds the arguments in a fixed order, and is sent under a
 * numeric code. onTransact switches on that code and reads the same fields in the same order. It
 * then either calls an abstract method that a concrete Stub subclass supplies, or, for codes with
 * no interface method, calls MonitorDelegate, SampleRules, ConfigManager or Logger itself. Writer
 * and reader must agree on both the code numbers and the field order, because changing one side
 * alone shifts every later read.
 */
package com.alibaba.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

import config.ConfigManager;
import logging.Logger;
import monitor.MonitorDelegate;
import sample.SampleRules;

/**
 * Every method may throw RemoteException because the proxy implementation forwards it to another
 * process. The service-side behaviour comes from a Stub subclass. Parameter names are not given
 * here; the proxy's overrides name them, for example module and monitorPoint for registerEvent.
 */
public interface IAnalytics extends IInterface {
    /**
     * Sent by the proxy as code 52. A null transaction travels as a 0 flag and reaches the service
     * as null; the group id string follows the transaction.
     */
    void beginTransaction(Transaction transaction, String str) throws RemoteException;

    /**
     * Sent as code 60 with no arguments beyond the interface token.
     */
    void cleanup() throws RemoteException;

    /**
     * Sent as code 32: three strings followed by a double.
     */
    void commitCounter(String str, String str2, String str3, double d) throws RemoteException;

    void commitEvent(String str, String str2, String str3) throws RemoteException;

    /**
     * Sent as code 51. Both value sets are optional on the wire, each preceded by a presence flag.
     */
    void commitMeasures(String str, String str2, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) throws RemoteException;

    /**
     * Sent as code 43 as five strings in parameter order.
     */
    void commitStat(String str, String str2, String str3, String str4, String str5) throws RemoteException;

    void destroy() throws RemoteException;

    void disableDebug() throws RemoteException;

    void enableDebug() throws RemoteException;

    void endTransaction(Transaction transaction, String str) throws RemoteException;

    void flushAll() throws RemoteException;

    /**
     * Sent as code 12. This is the only proxy method that reads a result from the reply.
     */
    String getValue(String str) throws RemoteException;

    void initialize() throws RemoteException;

    void recordEvent(String str, String str2, String str3) throws RemoteException;

    /**
     * Sent as code 26. The boolean travels as an int after both optional sets.
     */
    void registerEvent(String str, String str2, MeasureSet measureSet, DimensionSet dimensionSet, boolean z) throws RemoteException;

    void removeConfig(String str) throws RemoteException;

    void reset() throws RemoteException;

    void setChannel(String str) throws RemoteException;

    /**
     * The Map-taking methods (codes 5, 6, 8 and 16) send their maps with Parcel.writeMap. The stub
     * reads them back as HashMaps.
     */
    void setConfigMap(Map map) throws RemoteException;

    void setProperty(String str, String str2) throws RemoteException;

    /**
     * Sent as code 15, with both booleans encoded as ints ahead of the two strings.
     */
    void setRealtimeEnabled(boolean z, boolean z2, String str, String str2) throws RemoteException;

    /**
     * Sent as code 61 as a long. The stub must read a long, not an int, or the parcel position
     * goes out of step.
     */
    void setSessionTimeout(long j) throws RemoteException;

    void setUserProperties(Map map) throws RemoteException;

    void shutdown() throws RemoteException;

    void updateCommonArgs(Map map) throws RemoteException;

    void updateConfig(Map map) throws RemoteException;

    public static abstract class Stub extends Binder implements IAnalytics {
        /**
         * Zero means a normal two-way call, where the caller blocks for the reply. The proxies
         * pass the literal 0 to transact rather than this constant.
         */
        public static final int FLAGS_NONE;

        static {
            FLAGS_NONE = 0;
        }

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface on this
            // binder returns it. asInterface relies on that to hand out the object directly,
            // without marshalling, when caller and service share a process.
            attachInterface(this, "com.alibaba.analytics.IAnalytics");
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object that implements the methods is also
            // what gets passed to other processes.
            return this;
        }

        /**
         * Returns the local object when caller and service share a process, otherwise a proxy
         * that forwards calls to the given binder.
         */
        public static IAnalytics asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached under the same descriptor only when
            // the binder lives in this process. For a remote binder it returns null, the
            // instanceof test fails, and a proxy is built instead.
            IInterface iin = obj.queryLocalInterface("com.alibaba.analytics.IAnalytics");
            if (iin instanceof IAnalytics) {
                return (IAnalytics) iin;
            }
            // Each call builds a new proxy, so two calls on the same remote binder give two
            // distinct proxy objects wrapping the same binder.
            return new Proxy2(obj);
        }

        /**
         * Every branch except the descriptor query first calls enforceInterface, which checks that
         * the parcel starts with this interface's token and throws if it does not.
         * writeNoException must be written before any result, because the proxy calls
         * readException before it reads the result. Codes with no case fall through to Binder's
         * default handling.
         */
        @Override
        public boolean onTransact(int aCode, Parcel data, Parcel aReply, int flags)
            throws RemoteException {
            // Holds the interface descriptor, not a package name. It must equal the string passed
            // to attachInterface and the token each proxy method writes, or enforceInterface
            // rejects the call.
            String packageName = "com.alibaba.analytics.IAnalytics";
            switch (aCode) {

                case 13:
                    data.enforceInterface(packageName);
                    try {
                        // Code 13 calls flushAll just as code 1 does, but wraps the call so any
                        // failure is only logged and the caller still gets a normal reply.
                        flushAll();
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                case 20: {
                    data.enforceInterface(packageName);
                    // Code 20 applies one sampling value to every event type, both as the type's
                    // default and in SampleRules. The catch sits outside the loop, so if the
                    // second type throws, only the first has been updated and the rest keep their
                    // old values.
                    int sampling = data.readInt();
                    try {
                        boolean enabled = MonitorDelegate.enabled;
                        for (EventType type : EventType.values()) {
                            type.setDefaultSampling(sampling);
                            SampleRules.getInstance().setSampling(type, sampling);
                        }
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(packageName);
                    // Code 21 uses the same loop pattern for the statistics interval: it sets it
                    // on each EventType constant and in MonitorDelegate. A failure part way
                    // through leaves the earlier types changed.
                    int interval = data.readInt();
                    try {
                        boolean enabled = MonitorDelegate.enabled;
                        for (EventType type : EventType.values()) {
                            type.setStatisticsInterval(interval);
                            MonitorDelegate.setStatisticsInterval(type, interval);
                        }
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(packageName);
                    // Code 22 carries an event-type id and an interval, read in that order.
                    // EventType.getEventType maps the id to a type. Unlike code 21, only
                    // MonitorDelegate is updated, not the EventType constant.
                    int eventId = data.readInt();
                    int interval = data.readInt();
                    try {
                        MonitorDelegate.setStatisticsInterval(EventType.getEventType(eventId), interval);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Optional parcelables are read as an int flag first. A non-zero flag means a
                    // MeasureSet body follows and is rebuilt through its CREATOR; zero means null,
                    // and nothing more is consumed for this argument.
                    MeasureSet _arg2 = data.readInt() != 0 ? MeasureSet.CREATOR
                        .createFromParcel(data) : null;
                    try {
                        // Codes 23, 24 and 25 each register through MonitorDelegate.register with
                        // what their parcel lacks filled in. Code 23 passes a null dimension set
                        // and false, code 24 reads the flag but passes no dimensions, and code 25
                        // reads dimensions but passes false.
                        MonitorDelegate.register(_arg0, _arg1, _arg2, null, false);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    MeasureSet _arg2 = data.readInt() != 0 ? MeasureSet.CREATOR
                        .createFromParcel(data) : null;
                    // Any non-zero int counts as true; the proxy side writes 1 or 0.
                    boolean _arg3 = data.readInt() != 0;
                    try {
                        MonitorDelegate.register(_arg0, _arg1, _arg2, null, _arg3);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    MeasureSet _arg2 = data.readInt() != 0 ? MeasureSet.CREATOR
                        .createFromParcel(data) : null;
                    DimensionSet _arg3 = data.readInt() != 0 ? DimensionSet.CREATOR
                        .createFromParcel(data) : null;
                    try {
                        MonitorDelegate.register(_arg0, _arg1, _arg2, _arg3, false);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    MeasureSet _arg2 = data.readInt() != 0 ? MeasureSet.CREATOR
                        .createFromParcel(data) : null;
                    DimensionSet _arg3 = data.readInt() != 0 ? DimensionSet.CREATOR
                        .createFromParcel(data) : null;
                    // Code 26 is the only registration code that this proxy sends. The boolean is
                    // read inline as the last argument, after both optional sets, which matches
                    // the proxy's write order.
                    registerEvent(_arg0, _arg1, _arg2, _arg3, data.readInt() != 0);
                    aReply.writeNoException();
                    return true;
                }
                case 27:
                    data.enforceInterface(packageName);
                    // Java evaluates arguments left to right, so the three strings and then the
                    // three doubles are read in written order. There is no catch here, so a
                    // failure in updateMeasure leaves onTransact as an exception rather than a
                    // logged error.
                    MonitorDelegate.updateMeasure(data.readString(), data.readString(), data.readString(),
                        data.readDouble(), data.readDouble(), data.readDouble());
                    aReply.writeNoException();
                    return true;
                case 28: {
                    data.enforceInterface(packageName);
                    int interval = data.readInt();
                    try {
                        EventType type = EventType.COUNTER;
                        // Code 28 sets the COUNTER interval on both the enum constant and
                        // MonitorDelegate. Both handlers below log the same way, so a VerifyError
                        // is treated like any other failure.
                        type.setStatisticsInterval(interval);
                        MonitorDelegate.setStatisticsInterval(type, interval);
                    } catch (VerifyError e) {
                        Logger.error(null, e);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 29: {
                    data.enforceInterface(packageName);
                    int sampling = data.readInt();
                    try {
                        // Code 29 changes COUNTER sampling only in SampleRules. Unlike code 20, it
                        // does not touch the type's default sampling.
                        SampleRules.getInstance().setSampling(EventType.COUNTER, sampling);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = 0;
                    try {
                        // The result goes back as int 1 or 0. It stays 0 when isSampled throws, so
                        // a failed check reads as not sampled. The dimension argument is passed as
                        // null.
                        _result = SampleRules.getInstance().isSampled(EventType.COUNTER, _arg0, _arg1, null) ? 1 : 0;
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    aReply.writeInt(_result);
                    return true;
                }
                case 31: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    double value = data.readDouble();
                    try {
                        // Code 31 commits a counter value with a null dimension argument. Its
                        // parcel has two strings and a double, one string fewer than code 32.
                        MonitorDelegate.Counter.commit(_arg0, _arg1, null, value);
                    } catch (VerifyError e) {
                        Logger.error(null, e);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    double value = data.readDouble();
                    // Code 32 is the proxy's commitCounter: three strings then a double, handed to
                    // the subclass without a catch.
                    commitCounter(_arg0, _arg1, _arg2, value);
                    aReply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(packageName);
                    int interval = data.readInt();
                    try {
                        EventType type = EventType.COUNTER;
                        type.setStatisticsInterval(interval);
                        // Code 33 repeats the steps of code 28, without the separate VerifyError
                        // handler.
                        MonitorDelegate.setStatisticsInterval(type, interval);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(packageName);
                    int sampling = data.readInt();
                    // Code 34 does what code 29 does but without a catch, so a failure escapes
                    // onTransact instead of being logged.
                    SampleRules.getInstance().setSampling(EventType.COUNTER, sampling);
                    aReply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Code 35 runs the same COUNTER check as code 30 but without a catch. If
                    // isSampled throws, no result is written and the exception leaves onTransact.
                    int _result = SampleRules.getInstance().isSampled(EventType.COUNTER, _arg0, _arg1, null) ? 1 : 0;
                    aReply.writeNoException();
                    aReply.writeInt(_result);
                    return true;
                }
                case 36:
                    data.enforceInterface(packageName);
                    // Two strings then a double, read in argument order. There is no catch, so
                    // failures propagate.
                    MonitorDelegate.OfflineCounter.commit(data.readString(), data.readString(), data.readDouble());
                    aReply.writeNoException();
                    return true;
                case 37: {
                    data.enforceInterface(packageName);
                    int interval = data.readInt();
                    try {
                        EventType type = EventType.ALARM;
                        type.setStatisticsInterval(interval);
                        // Code 37 sets the ALARM statistics interval on both the enum constant and
                        // MonitorDelegate.
                        MonitorDelegate.setStatisticsInterval(type, interval);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 38: {
                    data.enforceInterface(packageName);
                    int sampling = data.readInt();
                    try {
                        // Code 38 changes ALARM sampling in SampleRules only.
                        SampleRules.getInstance().setSampling(EventType.ALARM, sampling);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 39: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = 0;
                    try {
                        // Alarm sampling uses its own SampleRules method, called with Boolean.TRUE
                        // and a null last argument. The reply is 1 or 0, and 0 if the check
                        // throws.
                        _result = SampleRules.getInstance().isAlarmSampled(_arg0, _arg1, Boolean.TRUE, null) ? 1 : 0;
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    aReply.writeInt(_result);
                    return true;
                }
                case 40: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    try {
                        // Code 40 reports an alarm success for the two strings, with a null third
                        // argument.
                        MonitorDelegate.Alarm.commitSuccess(_arg0, _arg1, null);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 41: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // Code 41 is the proxy's recordEvent: three strings passed on in order.
                    recordEvent(_arg0, _arg1, _arg2);
                    aReply.writeNoException();
                    return true;
                }
                case 42: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    try {
                        // The wire carries four strings, but commitFail takes five arguments. A
                        // null is inserted as the third, between the two identifying strings and
                        // the last two.
                        MonitorDelegate.Alarm.commitFail(_arg0, _arg1, null, _arg2, _arg3);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 43:
                    data.enforceInterface(packageName);
                    // The five strings are read left to right in the order the proxy's commitStat
                    // writes them: page, arg, counterName, value, type.
                    commitStat(data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString());
                    aReply.writeNoException();
                    return true;
                case 44: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    try {
                        // Codes 44 and 45 each read three strings and pass them unchanged to
                        // Stat.begin and Stat.end respectively, logging any failure.
                        MonitorDelegate.Stat.begin(_arg0, _arg1, _arg2);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 45: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    try {
                        MonitorDelegate.Stat.end(_arg0, _arg1, _arg2);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 46: {
                    data.enforceInterface(packageName);
                    int interval = data.readInt();
                    try {
                        EventType type = EventType.STAT;
                        // Code 46 sets the STAT statistics interval on both the enum constant and
                        // MonitorDelegate.
                        type.setStatisticsInterval(interval);
                        MonitorDelegate.setStatisticsInterval(type, interval);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 47: {
                    data.enforceInterface(packageName);
                    int sampling = data.readInt();
                    try {
                        // Code 47 changes STAT sampling in SampleRules only.
                        SampleRules.getInstance().setSampling(EventType.STAT, sampling);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 48: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Code 48 runs the STAT sampling check without a catch, so a failure escapes
                    // before writeNoException runs.
                    int _result = SampleRules.getInstance().isSampled(EventType.STAT, _arg0, _arg1, null) ? 1 : 0;
                    aReply.writeNoException();
                    aReply.writeInt(_result);
                    return true;
                }
                case 49: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    double value = data.readDouble();
                    try {
                        // Code 49 commits a STAT value with a null dimension set. Code 50 carries
                        // the same fields plus an optional DimensionValueSet between the strings
                        // and the double.
                        MonitorDelegate.Stat.commit(_arg0, _arg1, null, value);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 50: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // As with every optional parcelable here, an int flag comes first. For
                    // example, a flag of 0 leaves the next read positioned at the double.
                    DimensionValueSet _arg2 = data.readInt() != 0 ? DimensionValueSet.CREATOR
                        .createFromParcel(data) : null;
                    double value = data.readDouble();
                    try {
                        MonitorDelegate.Stat.commit(_arg0, _arg1, _arg2, value);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 51: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Code 51 reads two optional sets in the order the proxy's commitMeasures
                    // writes them: dimensions, then measures. A null dimension set and a present
                    // measure set arrive as flag 0, then flag 1 followed by the measure body.
                    DimensionValueSet _arg2 = data.readInt() != 0
                        ? DimensionValueSet.CREATOR
                            .createFromParcel(data) : null;
                    MeasureValueSet _arg3 = data.readInt() != 0 ? MeasureValueSet.CREATOR
                        .createFromParcel(data) : null;
                    commitMeasures(_arg0, _arg1, _arg2, _arg3);
                    aReply.writeNoException();
                    return true;
                }
                case 52: {
                    data.enforceInterface(packageName);
                    // Codes 52 and 53 put the optional Transaction first and the group id string
                    // after it. The read order must match the proxy's beginTransaction and
                    // endTransaction.
                    Transaction _arg0 = data.readInt() != 0 ? Transaction.CREATOR
                        .createFromParcel(data) : null;
                    String _arg1 = data.readString();
                    beginTransaction(_arg0, _arg1);
                    aReply.writeNoException();
                    return true;
                }
                case 53: {
                    data.enforceInterface(packageName);
                    Transaction _arg0 = data.readInt() != 0 ? Transaction.CREATOR.createFromParcel(data) : null;
                    String _arg1 = data.readString();
                    endTransaction(_arg0, _arg1);
                    aReply.writeNoException();
                    return true;
                }

                case 55: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    String _result = null;
                    try {
                        // Code 55 looks the incoming key up in ConfigManager's selfcheck group. A
                        // null result, whether missing or caused by a failed lookup, is written as
                        // a null string, which the reader gets back as null.
                        _result = ConfigManager.getInstance().get("selfcheck", _arg0);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    aReply.writeString(_result);
                    return true;
                }

                case 60:
                    data.enforceInterface(packageName);
                    // Code 60 runs the subclass's cleanup; the proxy sends this code from
                    // cleanup().
                    cleanup();
                    aReply.writeNoException();
                    return true;

                // interface descriptor query
                case 1598968902:
                    // No enforceInterface and no writeNoException here. The reply is just the
                    // descriptor string, which tells a querying client which interface this binder
                    // serves.
                    aReply.writeString(packageName);
                    return true;
                case 1:
                    data.enforceInterface(packageName);
                    // Unlike code 13, any exception from flushAll leaves onTransact. This is the
                    // code the proxy's flushAll sends.
                    flushAll();
                    aReply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(packageName);
                    // The three strings reach commitEvent in written order: page, eventName, arg.
                    commitEvent(data.readString(), data.readString(), data.readString());
                    aReply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface(packageName);
                    // Code 3 goes to the subclass's removeConfig. Code 57 instead passes its key
                    // straight to MonitorDelegate.removeConfig.
                    removeConfig(data.readString());
                    aReply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(packageName);
                    setChannel(data.readString());
                    aReply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(packageName);
                    // The class loader of the runtime Stub subclass is used to rebuild any
                    // Parcelable or Serializable values in the map. The map is read into a
                    // HashMap, whatever Map type the proxy wrote.
                    updateConfig(data.readHashMap(getClass().getClassLoader()));
                    aReply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(packageName);
                    updateCommonArgs(data.readHashMap(getClass().getClassLoader()));
                    aReply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(packageName);
                    // Codes 7 and 17 go through the subclass's enableDebug and disableDebug. Code
                    // 14 instead sets the Logger's debug flag directly from an int.
                    enableDebug();
                    aReply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(packageName);
                    setConfigMap(data.readHashMap(getClass().getClassLoader()));
                    aReply.writeNoException();
                    return true;

                case 10:
                    data.enforceInterface(packageName);
                    // Codes 10 and 11 call the subclass's initialize and shutdown. Codes 18 and 19
                    // call MonitorDelegate.init and release directly and only log failures.
                    initialize();
                    aReply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(packageName);
                    shutdown();
                    aReply.writeNoException();
                    return true;
                case 12: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    // The string result is written after writeNoException, because the proxy reads
                    // the exception status first and the string second.
                    String _result = getValue(_arg0);
                    aReply.writeNoException();
                    aReply.writeString(_result);
                    return true;
                }

                case 14: {
                    data.enforceInterface(packageName);
                    boolean _arg0 = data.readInt() != 0;
                    try {
                        boolean enabled = MonitorDelegate.enabled;
                        // Any non-zero int turns Logger debug output on, and zero turns it off.
                        Logger.setDebug(_arg0);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(packageName);
                    boolean _arg0 = data.readInt() != 0;
                    boolean _arg1 = data.readInt() != 0;
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    // The two booleans are read as ints before the two strings, matching the
                    // proxy's setRealtimeEnabled write order.
                    setRealtimeEnabled(_arg0, _arg1, _arg2, _arg3);
                    aReply.writeNoException();
                    return true;
                }
                case 16:
                    data.enforceInterface(packageName);
                    // Code 16 reads the user-property map the same way as codes 5, 6 and 8.
                    setUserProperties(data.readHashMap(getClass().getClassLoader()));
                    aReply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface(packageName);
                    disableDebug();
                    aReply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface(packageName);

                    try {
                        MonitorDelegate.init();
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }

                    aReply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface(packageName);

                    try {
                        MonitorDelegate.release();
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }

                    aReply.writeNoException();
                    return true;

                case 57: {
                    data.enforceInterface(packageName);
                    String _arg0 = data.readString();
                    try {
                        // Code 57 removes a config entry through MonitorDelegate and logs any
                        // failure. The proxy's removeConfig sends code 3, not this one.
                        MonitorDelegate.removeConfig(_arg0);
                    } catch (Throwable e) {
                        Logger.error(null, e);
                    }
                    aReply.writeNoException();
                    return true;
                }
                case 58:
                    data.enforceInterface(packageName);
                    // Codes 58 and 59 call the subclass's destroy and reset with no arguments.
                    destroy();
                    aReply.writeNoException();
                    return true;
                case 59:
                    data.enforceInterface(packageName);
                    reset();
                    aReply.writeNoException();
                    return true;

                case 61:
                    data.enforceInterface(packageName);
                    // The long must be read as a long to match the proxy's writeLong. Reading an
                    // int would leave half the value in the parcel.
                    setSessionTimeout(data.readLong());
                    aReply.writeNoException();
                    return true;
                case 56:
                    data.enforceInterface(packageName);
                    // Key then value, read in argument evaluation order to match the proxy's
                    // setProperty.
                    setProperty(data.readString(), data.readString());
                    aReply.writeNoException();
                    return true;

                default:
                    // Binder's default handles its own reserved codes and returns false for
                    // unknown ones, so an unhandled code here is reported back as not processed.
                    return super.onTransact(aCode, data, aReply, flags);
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * obtains two parcels, writes the token and its arguments in the order the stub reads
         * them, and calls transact with flags 0 so the call blocks for a reply. It then rethrows
         * any exception the service reported and recycles both parcels in finally, even if
         * transact throws.
         */
        private static class Proxy2 implements IAnalytics {
            /**
             * The binder handed to asInterface. Every call is routed through it.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not this object, so asInterface(proxy.asBinder())
                // produces another proxy around the same remote binder.
                return remote;
            }

            @Override
            public void flushAll() throws RemoteException {
                // Parcels come from a shared pool and must go back through recycle. The finally
                // block does this on every exit, and a parcel must not be touched after it is
                // recycled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // enforceInterface on the service side checks this token before reading any
                    // argument.
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Blocks until the service's onTransact returns. A dead remote process
                    // surfaces as a RemoteException from this call.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the service side recorded in the reply. After
                    // writeNoException it returns quietly.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerEvent(String module, String monitorPoint, MeasureSet measures,
                                      DimensionSet dimensions, boolean isCommitDetail)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(module);
                    data.writeString(monitorPoint);
                    // A null set is sent as flag 0 with no body. A present one is sent as flag 1
                    // followed by its own writeToParcel output, which the stub reads back with
                    // CREATOR.
                    if (measures != null) {
                        data.writeInt(1);
                        measures.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (dimensions != null) {
                        data.writeInt(1);
                        dimensions.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Encoded as 1 or 0; the stub reads any non-zero value as true.
                    data.writeInt(isCommitDetail ? 1 : 0);
                    // Code 26 is the registration branch that reads both optional sets and this
                    // flag.
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void commitCounter(String page, String arg, String counterName, double value)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(page);
                    data.writeString(arg);
                    data.writeString(counterName);
                    data.writeDouble(value);
                    // Code 32 expects three strings and a double. Code 31 on the stub side has one
                    // string fewer and is not sent by this proxy.
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void commitEvent(String page, String eventName, String arg)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(page);
                    data.writeString(eventName);
                    data.writeString(arg);
                    // Code 2 reads exactly three strings, so the argument count here must stay at
                    // three.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void commitStat(String page, String arg, String counterName, String value,
                                   String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(page);
                    data.writeString(arg);
                    data.writeString(counterName);
                    data.writeString(value);
                    data.writeString(type);
                    // Code 43 reads five strings in this same order.
                    remote.transact(43, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSessionTimeout(long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeLong(time);
                    // Code 61 reads the value back with readLong.
                    remote.transact(61, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateConfig(Map configs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Every key and value must be a type Parcel can write. Otherwise writeMap
                    // throws before the transaction is sent, and the finally still recycles both
                    // parcels.
                    data.writeMap(configs);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRealtimeEnabled(boolean isRealtime, boolean isDebugMode, String page,
                                           String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // The booleans go first as 1/0 ints, then the two strings, matching the read
                    // order of code 15.
                    data.writeInt(isRealtime ? 1 : 0);
                    data.writeInt(isDebugMode ? 1 : 0);
                    data.writeString(page);
                    data.writeString(arg);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateCommonArgs(Map publicArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeMap(publicArgs);
                    // Code 6 passes the map, read back as a HashMap, to the subclass's
                    // updateCommonArgs.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 58 calls the subclass's destroy.
                    remote.transact(58, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserProperties(Map properties) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeMap(properties);
                    // Code 16 reads this map back with the Stub subclass's class loader.
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enableDebug() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 7 calls the subclass's enableDebug, not Logger.setDebug, which code 14
                    // uses.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disableDebug() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 17 calls the subclass's disableDebug.
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanup() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 60 calls the subclass's cleanup.
                    remote.transact(60, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recordEvent(String page, String eventName, String args)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(page);
                    data.writeString(eventName);
                    data.writeString(args);
                    // Code 41 reads the three strings in this order and passes them to
                    // recordEvent.
                    remote.transact(41, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 59 calls the subclass's reset.
                    remote.transact(59, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void commitMeasures(String page, String eventName,
                                       DimensionValueSet dimensionValueSet, MeasureValueSet value)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(page);
                    data.writeString(eventName);
                    // Dimensions go first and measures second, each behind its own presence flag,
                    // matching code 51's read order.
                    if (dimensionValueSet != null) {
                        data.writeInt(1);
                        dimensionValueSet.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 51 rebuilds both sets through their CREATORs before calling
                    // commitMeasures.
                    remote.transact(51, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getValue(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(key);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    // The string is read inside try, before finally recycles the reply. Moving the
                    // read after the recycle would read from a parcel already returned to the
                    // pool.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeConfig(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(key);
                    // Code 3 goes to the subclass's removeConfig, not to
                    // MonitorDelegate.removeConfig, which code 57 uses.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfigMap(Map configs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeMap(configs);
                    // Code 8 passes the map to the subclass's setConfigMap.
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void endTransaction(final Transaction transaction, String groupId)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // The transaction is written before the group id, which the reverse order of
                    // the stub's reads for codes 52 and 53 depends on.
                    if (transaction != null) {
                        data.writeInt(1);
                        transaction.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(groupId);
                    // Code 53 reads the optional Transaction, then the group id, and calls
                    // endTransaction.
                    remote.transact(53, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void beginTransaction(Transaction transaction, final String groupId)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    if (transaction != null) {
                        data.writeInt(1);
                        transaction.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(groupId);
                    // Code 52 uses the same layout as code 53 but calls beginTransaction.
                    remote.transact(52, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initialize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 10 calls the subclass's initialize. Code 18, which calls
                    // MonitorDelegate.init, is not sent from here.
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 11 calls the subclass's shutdown.
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setProperty(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(key);
                    data.writeString(value);
                    // Code 56 reads key then value and passes both to setProperty.
                    remote.transact(56, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setChannel(String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(channel);
                    // Code 4 passes the single string to the subclass's setChannel.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
