/*
 * Reads an ID card through the native getIdCardInfo call and returns the result in one of two
 * shapes. getIdCardInfo decodes the 256-byte text block into nine strings taken from fixed
 * UTF-16LE byte offsets, turns the photo block into a bitmap through Wlt and Base64-encodes it,
 * and adds the fingerprint block when one came back. getIdCardInfoOriginal instead copies the raw
 * blocks unchanged behind a 16-byte header. The private Get helpers only read the text buffer, so
 * their call order does not matter.
 */
package com.brilavex;

import ToBmp.Wlt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class IdCardInterface {
    /**
     * Integer.valueOf accepts leading zeros, so "01" becomes 1 and maps to 汉. A code with no case,
     * such as 57, falls to the default and gets the same text as 97. A code that is not a number
     * throws NumberFormatException, which neither this method nor getIdCardInfo catches.
     */
    private static String GetNationalFromCode(String nationalCode)
    {
        int nCode = Integer.valueOf(nationalCode);
        switch (nCode) {
            case 1:    return "汉";
            case 2:    return "蒙古";
            case 3:    return "回";
            case 4:    return "藏";
            case 5:    return "维吾尔";
            case 6:    return "苗";
            case 7:    return "彝";
            case 8:    return "壮";
            case 9:    return "布依";
            case 10:    return "朝鲜";
            case 11:    return "满";
            case 12:    return "侗";
            case 13:    return "瑶";
            case 14:    return "白";
            case 15:    return "土家";
            case 16:    return "哈尼";
            case 17:    return "哈萨克";
            case 18:    return "傣";
            case 19:    return "黎";
            case 20:    return "傈僳";
            case 21:    return "佤";
            case 22:    return "畲";
            case 23:    return "高山";
            case 24:    return "拉祜";
            case 25:    return "水";
            case 26:    return "东乡";
            case 27:    return "纳西";
            case 28:    return "景颇";
            case 29:    return "柯尔克孜";
            case 30:    return "土";
            case 31:    return "达斡尔";
            case 32:    return "仫佬";
            case 33:    return "羌";
            case 34:    return "布朗";
            case 35:    return "撒拉";
            case 36:    return "毛难";
            case 37:    return "仡佬";
            case 38:    return "锡伯";
            case 39:    return "阿昌";
            case 40:    return "普米";
            case 41:    return "塔吉克";
            case 42:    return "怒";
            case 43:    return "乌孜别克";
            case 44:    return "俄罗斯";
            case 45:    return "鄂温克";
            case 46:    return "崩龙";
            case 47:    return "保安";
            case 48:    return "裕固";
            case 49:    return "京";
            case 50:    return "塔塔尔";
            case 51:    return "独龙";
            case 52:    return "鄂伦春";
            case 53:    return "赫哲";
            case 54:    return "门巴";
            case 55:    return "珞巴";
            case 56:    return "基诺";
            case 59:    return "穿青人";
            case 60:    return "\ue26f家人";
            case 97:    return "其他";
            case 98:    return "外国血统";
            default: return "其他";
        }
    }

    /**
     * Each character takes two bytes in UTF-16LE, so these 30 bytes at offset 0 give 15
     * characters. The string is not trimmed, so whatever fills the unused characters stays in it.
     */
    private static String GetName(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] name = new byte[30];
        System.arraycopy(idTxt, 0, name, 0, 30);
        return new String(name,"UTF-16LE");
    }

    private static String GetGender(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] gender = new byte[2];
        System.arraycopy(idTxt, 30, gender, 0, 2);
        String sGender = new String(gender,"UTF-16LE");
        // If the one-character code does not parse, nGender stays 0 and the method returns 未知, as
        // it does for any value other than 1 or 2.
        int nGender = 0;
        try{
            nGender = Integer.valueOf(sGender);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        if( nGender == 1 )
            return "男";
        if( nGender == 2)
            return "女";

        return "未知";
    }

    private static String GetNational(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] national = new byte[4];
        // Bytes 32–35 hold two characters, which become the code passed to GetNationalFromCode.
        System.arraycopy(idTxt, 32, national, 0, 4);
        return GetNationalFromCode(new String(national,"UTF-16LE"));
    }

    private static String GetBirthday(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] birthday = new byte[16];
        System.arraycopy(idTxt, 36, birthday, 0, 16);
        String sBirthday = new String(birthday,"UTF-16LE");
        // The 16 bytes decode to eight characters, and the format joins them back with no
        // separator. So 19900101 comes out as 19900101, which equals the first eight characters.
        return String.format("%s%s%s",sBirthday.substring(0,4),sBirthday.substring(4,6),sBirthday.substring(6,8));
    }

    private static String GetAddress(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] address = new byte[70];
        // The other text fields follow back to back: address at bytes 52–121, number at 122–157,
        // issuer at 158–187, dates at 188–203 and 204–219.
        System.arraycopy(idTxt, 52, address, 0, 70);
        return new String(address,"UTF-16LE");
    }

    private static String GetIdentityCard(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] identityCard = new byte[36];
        System.arraycopy(idTxt, 122, identityCard, 0, 36);
        return new String(identityCard,"UTF-16LE");
    }

    private static String GetIssued(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] issued = new byte[30];
        System.arraycopy(idTxt, 158, issued, 0, 30);
        return new String(issued,"UTF-16LE");
    }

    private static String GetStartDate(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] issued = new byte[16];
        System.arraycopy(idTxt, 188, issued, 0, 16);
        String sIssued = new String(issued,"UTF-16LE");
        return String.format("%s%s%s", sIssued.substring(0, 4), sIssued.substring(4, 6), sIssued.substring(6, 8));
    }

    private static String GetEndDate(byte[] idTxt) throws UnsupportedEncodingException {
        byte[] expire = new byte[16];
        // This is the last field and it ends at byte 220, so bytes 220–255 of the text block are
        // never read.
        System.arraycopy(idTxt, 204, expire, 0, 16);
        String sExpire = new String(expire,"UTF-16LE");
        return String.format("%s%s%s", sExpire.substring(0, 4), sExpire.substring(4, 6), sExpire.substring(6, 8));
    }       
    
    // 获取身份证信息
	public static String[] getIdCardInfo(int timeoutsecs)
    {
		// [0] 返回值 || [1..9] 文字信息 || [10] 照片（Base64） || [11] 指纹（Base64）
		String[] idInfo = new String[12];
		// Every slot starts as an empty string, so callers get "" rather than null for any field
		// that is never set. Slot 0 reads -1 until the native call returns.
		Arrays.fill(idInfo, 0, idInfo.length, "");
		idInfo[0]="-1";
		
		try{
			byte[] idTxt = new byte[256];
			byte[] idPic = new byte[1024];
			byte[] idFp = new byte[1024];
			// A negative result means failure. A result of 1 means the fingerprint buffer was
			// filled, which is why slot 11 is set only in that case.
			int flagGetIdCardInfo = JniCommApi.getIdCardInfo(idTxt,idPic,idFp,timeoutsecs);
			idInfo[0] = Integer.toString(flagGetIdCardInfo);
			// On failure only slot 0 carries information; slots 1–11 stay empty.
			if(flagGetIdCardInfo < 0) return idInfo;
			idInfo[1] = GetName(idTxt);
			idInfo[2] = GetGender(idTxt);
			idInfo[3] = GetNational(idTxt);
			idInfo[4] = GetBirthday(idTxt);
			idInfo[5] = GetAddress(idTxt);
			idInfo[6] = GetIdentityCard(idTxt);
			idInfo[7] = GetIssued(idTxt);
			idInfo[8] = GetStartDate(idTxt);
			idInfo[9] = GetEndDate(idTxt);
			
			//bmp
			byte[] mHeadFromCard = new byte[38862];
            Arrays.fill(mHeadFromCard, (byte) 0); 
            Wlt wlt = new Wlt();
            // Only a return of exactly 38862, the whole buffer length, sets slot 10; any other
            // result leaves the photo slot empty.
            int flag = wlt.GetBmpByBuffNoLic(idPic,mHeadFromCard);
            if( flag == 38862 ) {
                // Base64.DEFAULT inserts line breaks into the output.
                idInfo[10] = Base64.encodeToString(mHeadFromCard, 0, 38862, Base64.DEFAULT);
            }
            
            //FP
            if(flagGetIdCardInfo == 1)
                idInfo[11] = Base64.encodeToString(idFp, 0, 1024, Base64.DEFAULT);
        }catch (UnsupportedEncodingException e){
            // A decoding failure ends parsing early: slot 0 already holds the native result, and
            // the fields read so far are kept.
            e.printStackTrace();
        }
		
        return idInfo;
    }

    // 16字节头 || 文字信息（256 bytes） || 照片（1024 bytes） || 指纹（1024 bytes，可选）
    public static int getIdCardInfoOriginal(byte[] idcardInfoOriginal, int timeoutsecs)
    {
        // The caller's buffer must hold at least 1296 bytes, or 2320 when a fingerprint comes
        // back, or arraycopy throws ArrayIndexOutOfBoundsException. Without a fingerprint, bytes
        // from 1296 on are left as they were.
        byte[] idTxt = new byte[256];
        byte[] idPic = new byte[1024];
        byte[] idFp = new byte[1024];
        int flagGetIdCardInfo = JniCommApi.getIdCardInfo(idTxt, idPic, idFp, timeoutsecs);
        // A negative native result becomes -1, and the caller's buffer is not written.
        if(flagGetIdCardInfo < 0)
            return -1;

        // 头: AAAAAA9669 + 长度 + 状态 + 文字/照片/指纹长度
        idcardInfoOriginal[0] = (byte)0xAA;
        idcardInfoOriginal[1] = (byte)0xAA;
        idcardInfoOriginal[2] = (byte)0xAA;
        idcardInfoOriginal[3] = (byte)0x96;

        idcardInfoOriginal[4] = (byte)0x69;
        // Bytes 5–6 hold a big-endian length, 0x000A here. Patched below, it becomes 0x050A = 1290
        // (the 1280 bytes of text and photo plus 10), or 0x090A = 2314 with the extra 1024
        // fingerprint bytes.
        idcardInfoOriginal[5] = (byte)0x00;

        idcardInfoOriginal[6] = (byte)0x0A;

        idcardInfoOriginal[7] = (byte)0x00;

        idcardInfoOriginal[8] = (byte)0x00;
        idcardInfoOriginal[9] = (byte)0x90;

        // Bytes 10–11 and 12–13 are big-endian lengths: 0x0100 = 256 and 0x0400 = 1024, matching
        // the text and photo copies below.
        idcardInfoOriginal[10] = (byte)0x01;

        idcardInfoOriginal[11] = (byte)0x00;

        idcardInfoOriginal[12] = (byte)0x04;

        idcardInfoOriginal[13] = (byte)0x00;

        // 文字信息从16开始 256 bytes || 照片1024 bytes || 指纹1024 bytes
        System.arraycopy(idTxt, 0, idcardInfoOriginal, 16, 256);
        // The photo starts right after the text, at 16 + 256 = 272, and the fingerprint then goes
        // at 272 + 1024 = 1296.
        System.arraycopy(idPic, 0, idcardInfoOriginal, 272, 1024);

        // Only results 0 and 1 set byte 5 and bytes 14–15.
        if(flagGetIdCardInfo == 0)//无指纹
        {
            idcardInfoOriginal[5] = 0x05;
            idcardInfoOriginal[14] = 0x00;
            idcardInfoOriginal[15] = 0x00;
        }

        if(flagGetIdCardInfo == 1)//含指纹
        {
            idcardInfoOriginal[5] = 0x09;
            idcardInfoOriginal[14] = 0x04;
            idcardInfoOriginal[15] = 0x00;
            System.arraycopy(idFp, 0, idcardInfoOriginal, 1296, 1024);
        }

        return 0;
    }
}
