/*
 * Runs one peripheral operation, chosen by the Operate value given to the constructor, and reports
 * its outcome to an iMateCallback as a Bundle keyed with DataTypes constants. Callers construct
 * the object, may call settimeOut to set the shared timeOut field, then call startImate, which
 * dispatches to one private method. Each of those methods makes a new BrilavexPeripheral, passes
 * it a PeripheralCallback and timeOut, and in that callback rebuilds the library's result into a
 * new Bundle with a STATUS string and a payload. closeBluetooth stands apart and reports only to
 * the log.
 */
package com.melvitix.mydevice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.LX.peripheral.PeripheralCallback;
import com.LX.peripheral.BrilavexBankCardInfoBean;
import com.LX.peripheral.BrilavexIdentityInfoBean;
import com.LX.peripheral.BrilavexPeripheral;

public class iMateInfo {

    /**
     * Set only by the three-argument constructor and read only by startImate; null after the
     * no-arg constructor.
     */
    private DataTypes.Operate type;

    private iMateCallback miMateCallback;

    /**
     * Seconds, as converted by settimeOut, passed to each peripheral call that startImate can
     * reach; stays 0 until settimeOut runs.
     */
    private int timeOut;

    private Context ctx;

    public iMateInfo(Context ctx, DataTypes.Operate type,
                     iMateCallback miMateCallback) {
        this.ctx = ctx;
        this.type = type;
        this.miMateCallback = miMateCallback;
    }

    /**
     * Leaves type, ctx and the callback null, so startImate needs the other constructor: a Java
     * switch on a null enum throws NullPointerException. closeBluetooth, settimeOut and the key
     * methods need none of these fields.
     */
    public iMateInfo() {

    }

    /**
     * 开始对应操作
     */
    public void startImate() {
        // Each of the seven Operate constants has its own case, and each private method passes the
        // same ctx, miMateCallback and timeOut to the library.
        switch (type) {
            case BLUETOOTH_LINK_STATUS:
                openBluetooth(ctx, miMateCallback);
                break;
            case READ_IDENTITY:
                readIDCard(ctx, miMateCallback);
                break;
            case READ_IC_CARD:
                readICCard(ctx, miMateCallback);
                break;
            case READ_MAGNETISM:
                readBankCard(ctx, miMateCallback);
                break;
            case READ_PASSWORD:
                readPassword(ctx, miMateCallback);
                break;
            case FINGERPRINTEROLL:
                readFingerFeature(ctx, miMateCallback);
                break;
            case GET_SERVICE_NAME:
                getDeviceSerialNumber(ctx, miMateCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 打开蓝牙
     *
     * @param context
     * @param miMateCallback
     */
    private void openBluetooth(Context context,
                               final iMateCallback miMateCallback) {
        // Every operation builds a fresh BrilavexPeripheral; no instance is kept between calls.
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        brilavex.connectDevice(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                Bundle data = new Bundle();

                // Success carries STATUS JNNS0000000 with TYPE MSG_CONNED; failure goes to onError
                // with JNNS0000003 and MSG_CANT, so callers can branch on TYPE.
                data.putString(DataTypes.STATUS, "JNNS0000000");
                data.putInt(DataTypes.TYPE, DataTypes.MSG_CONNED);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000003");
                data.putInt(DataTypes.TYPE, DataTypes.MSG_CANT);
                miMateCallback.onError(data);
            }

        }, timeOut);
    }

    public void closeBluetooth() {
        // Uses the no-arg BrilavexPeripheral constructor and passes no timeout; the outcome is
        // only logged, so the caller cannot learn whether the disconnect worked.
        BrilavexPeripheral brilavex = new BrilavexPeripheral();
        brilavex.disConnectDevice(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                Log.e("closeBluetooth", "断开成功");
            }

            @Override
            public void onFail(Bundle bundle) {
                Log.e("closeBluetooth", "断开失败");
            }
        });
    }

    /**
     * 获取设备序列号
     *
     * @param context
     * @param miMateCallback
     */
    private void getDeviceSerialNumber(Context context,
                                       final iMateCallback miMateCallback) {
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        brilavex.getSerialNo(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                // The serial number from DEVICE_SERIAL_NUMBER is returned under NAME rather than
                // DATA.
                String name = bundle.getString("DEVICE_SERIAL_NUMBER");
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000000");
                data.putString(DataTypes.NAME, name);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                Bundle data = new Bundle();
                // Unlike the card reads, this failure carries no JNNS code in STATUS, so callers
                // must go by message.
                data.putString(DataTypes.STATUS, "");
                data.putString(DataTypes.message, "获取设备序列号失败.");
                miMateCallback.onError(data);
            }
        }, timeOut);
    }

    /**
     * 读取 IC卡
     *
     * @param context
     * @param miMateCallback
     */
    private void readICCard(Context context,
                            final iMateCallback miMateCallback) {
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        // Same library call as readBankCard; the only difference in the request is the third
        // argument, 0 here and 1 there.
        brilavex.readBankCardInfo(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                BrilavexBankCardInfoBean bankCardInfoBean = bundle
                        .getParcelable("BANK_CARD_NO");
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000000");
                // Only the card number and field55 are copied out; any other fields of the library
                // bean are dropped.
                data.putString(DataTypes.CARDNUM, bankCardInfoBean.cardNo);
                data.putString(DataTypes.REGION, bankCardInfoBean.field55);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000001");
                data.putString(DataTypes.message, "读取IC卡信息失败.");
                miMateCallback.onError(data);
            }
        }, 0, timeOut);
    }

    /**
     * 读取磁条卡
     *
     * @param context
     * @param miMateCallback
     */
    private void readBankCard(Context context,
                              final iMateCallback miMateCallback) {
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        brilavex.readBankCardInfo(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                BrilavexBankCardInfoBean bankCardInfoBean = bundle
                        .getParcelable("BANK_CARD_NO");
                // The library bean is turned into the package's BankCardInfoBean, which
                // putParcelable below requires to be Parcelable.
                BankCardInfoBean bankCardInfoBean2 = new BankCardInfoBean();
                bankCardInfoBean2.cardNo = bankCardInfoBean.cardNo;
                bankCardInfoBean2.oneMagneticTrack = bankCardInfoBean.track1Data;
                bankCardInfoBean2.twoMagneticTrack = bankCardInfoBean.track2Data;
                bankCardInfoBean2.threeMagneticTrack = bankCardInfoBean.track3Data;
                // Both IC fields are set to empty strings, so on this path the returned bean
                // carries no chip data or chip serial.
                bankCardInfoBean2.ICChipData = "";
                bankCardInfoBean2.ICSerialNumber = "";
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000000");
                data.putParcelable(DataTypes.DATA, bankCardInfoBean2);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000001");
                data.putString(DataTypes.message, "读取磁条卡信息失败.");
                miMateCallback.onError(data);
            }
        }, 1, timeOut);
    }

    /**
     * 读取二代身份证信息
     *
     * @param context
     * @param miMateCallback
     */
    private void readIDCard(Context context,
                            final iMateCallback miMateCallback) {
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        brilavex.ReadIDCardInfo(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                BrilavexIdentityInfoBean identityInfoBean = bundle
                        .getParcelable("ID_CARD_INFO");
                // The fields are moved into the package's IdentityInfoBean, so callers receive
                // that type under DATA and not the library's bean.
                IdentityInfoBean identityInfoBean2 = new IdentityInfoBean();
                identityInfoBean2.idNo = identityInfoBean.identityCardNumber; // 身份证号码
                identityInfoBean2.fullName = identityInfoBean.fullName; // 姓名
                identityInfoBean2.sex = identityInfoBean.gender; // 性別
                identityInfoBean2.icon = identityInfoBean.photo; // 身份证照片
                identityInfoBean2.nation = identityInfoBean.nation; // 民族
                identityInfoBean2.birthday = identityInfoBean.birthday; // 生日
                identityInfoBean2.idAddr = identityInfoBean.address; // 地址
                identityInfoBean2.idOrg = identityInfoBean.organization; // 签发机关
                identityInfoBean2.beginDate = identityInfoBean.effectiveDate; // 开始日期
                identityInfoBean2.endDate = identityInfoBean.expDate; // 结束日期
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000000");
                data.putParcelable(DataTypes.DATA, identityInfoBean2);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "JNNS0000001");
                data.putString(DataTypes.message, "读取身份证信息失败.");
                miMateCallback.onError(data);
            }
        }, timeOut);
    }

    /**
     * 读取密码
     *
     * @param context
     * @param miMateCallback
     */
    private void readPassword(Context context,
                              final iMateCallback miMateCallback) {
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        brilavex.readPassword(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                // The password read from PASSWORD is returned under KEY, and unlike the other
                // success paths no STATUS entry is set.
                String pwd = bundle.getString("PASSWORD");
                Bundle data = new Bundle();
                data.putString(DataTypes.KEY, pwd);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "");
                data.putString(DataTypes.message, "读取密码失败.");
                miMateCallback.onError(data);
            }
        }, timeOut);
    }

    /**
     * 获取指纹特征值
     *
     * @param context
     * @param miMateCallback
     */
    private void readFingerFeature(Context context,
                                   final iMateCallback miMateCallback) {
        BrilavexPeripheral brilavex = new BrilavexPeripheral(context);
        brilavex.getFingerFeature(new PeripheralCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                // The feature comes back as a String under DATA, beside an empty STATUS.
                String featurestr = bundle.getString("FINGER_FEATURE");
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "");
                data.putString(DataTypes.DATA, featurestr);
                miMateCallback.onSucceed(data);
            }

            @Override
            public void onFail(Bundle bundle) {
                // The value of FINGER_DEVICE_NAME is appended to the message; if the key is absent
                // getString yields null and the text ends in "null".
                String message = bundle.getString("FINGER_DEVICE_NAME");
                Bundle data = new Bundle();
                data.putString(DataTypes.STATUS, "");
                data.putString(DataTypes.message, "读取指纹特征值失败:" + message);
                miMateCallback.onError(data);
            }
        }, timeOut);
    }

    /**
     * 设置超时时间（毫秒，换算为秒，最少1秒）
     *
     * @param time
     */
    public void settimeOut(int time) {
        if (time < 0) {
            time = 0;
        }
        // Under one second, including negatives already raised to 0, becomes 1; otherwise integer
        // division truncates, e.g. 999 gives 1, 1000 gives 1 and 2500 gives 2.
        if (time < 1000) {
            time = 1;
        } else {
            time = time / 1000;
        }
        this.timeOut = time;
    }
    /**
     * 更新主密钥（未实现，始终返回0）
     * @param subkey1
     * @param subkey2
     * @return
     */
    public int PutMkey(String subkey1, String subkey2) {
        // Neither argument is read, and no field or peripheral is touched.
        return 0;
    }
    /**
     * 设置工作密钥名称（未实现，始终返回0）
     * @param keyname
     * @return
     */
    public int setWkeyName(String keyname) {
        return 0;
    }
    /**
     * 下发工作密钥（未实现，始终返回0）
     * @param EWkey
     * @param check
     * @return
     */
    public int PutEWkey(String EWkey, String check) {
        return 0;
    }
    /**
     * 设置账号（未实现，始终返回0）
     * @param strAccout
     * @return
     */
    public int setAccout(String strAccout) {
        // strAccout is not stored, so the password read that startImate can start never sees it.
        return 0;
    }
}
