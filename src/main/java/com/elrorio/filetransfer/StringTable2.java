package com.elrorio.filetransfer;

public interface StringTable2 {


    public static final int slot0 = 0;

    public static final int slot1 = 1;

    public static final int slot2 = 2;

    public static final int slot3 = 3;

    public static final int slot4 = 4;

    public static final int slot5 = 5;

    public static final int slot6 = 6;

    public static final int slot7 = 7;

    public static final int slot8 = 8;

    public static final int slot9 = 9;

    public static final int slot10 = 10;

    public static final int slot11 = 11;

    public static final int slot12 = 12;

    public static final int slot13 = 13;

    public static final int slot14 = 14;

    public static final int slot15 = 15;

    public static final int slot16 = 16;

    public static final int slot17 = 17;

    public static final int slot18 = 18;

    public static final int slot19 = 19;

    public static final int slot20 = 20;

    public static final int slot21 = 21;

    public static final int slot22 = 22;

    public static final int slot23 = 23;

    public static final int slot24 = 24;

    public static final int slot25 = 25;

    public static final int slot26 = 26;

    public static final int slot27 = 27;

    public static final int slot28 = 28;

    public static final int slot29 = 29;

    public static final int slot30 = 30;

    public static final int slot31 = 31;

    public static final int slot32 = 32;

    public static final String[] strings = initStrings();

    public static String[] initStrings() {
        String[] string = new String[33];
        {
            String fString0 = "";
            char[] fChar0 = fString0.toCharArray();
            for (int i = 0, fLen0 = fChar0.length; fLen0 > i; i++)
                fChar0[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[0] = new String(fChar0).intern();
        }
        {
            String fString1 = "";
            char[] fChar1 = fString1.toCharArray();
            for (int i = 0, fLen1 = fChar1.length; fLen1 > i; i++)
                fChar1[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[1] = new String(fChar1).intern();
        }
        {
            String fString2 = "";
            char[] fChar2 = fString2.toCharArray();
            for (int i = 0, fLen2 = fChar2.length; fLen2 > i; i++)
                fChar2[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[2] = new String(fChar2).intern();
        }
        {
            String fString3 = "";
            char[] fChar3 = fString3.toCharArray();
            for (int i = 0, fLen3 = fChar3.length; fLen3 > i; i++)
                fChar3[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[3] = new String(fChar3).intern();
        }
        {
            String fString4 = "";
            char[] fChar4 = fString4.toCharArray();
            for (int i = 0, fLen4 = fChar4.length; fLen4 > i; i++)
                fChar4[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[4] = new String(fChar4).intern();
        }
        {
            String fString5 = "";
            char[] fChar5 = fString5.toCharArray();
            for (int i = 0, fLen5 = fChar5.length; fLen5 > i; i++)
                fChar5[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[5] = new String(fChar5).intern();
        }
        {
            String fString6 = "";
            char[] fChar6 = fString6.toCharArray();
            for (int i = 0, fLen6 = fChar6.length; fLen6 > i; i++)
                fChar6[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[6] = new String(fChar6).intern();
        }
        {
            String fString7 = "";
            char[] fChar7 = fString7.toCharArray();
            for (int i = 0, fLen7 = fChar7.length; fLen7 > i; i++)
                fChar7[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[7] = new String(fChar7).intern();
        }
        {
            String fString8 = "";
            char[] fChar8 = fString8.toCharArray();
            for (int i = 0, fLen8 = fChar8.length; fLen8 > i; i++)
                fChar8[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[8] = new String(fChar8).intern();
        }
        {
            String fString9 = "";
            char[] fChar9 = fString9.toCharArray();
            for (int i = 0, fLen9 = fChar9.length; fLen9 > i; i++)
                fChar9[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[9] = new String(fChar9).intern();
        }
        {
            String fString10 = "";
            char[] fChar10 = fString10.toCharArray();
            for (int i = 0, fLen10 = fChar10.length; fLen10 > i; i++)
                fChar10[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[10] = new String(fChar10).intern();
        }
        {
            String fString11 = "";
            char[] fChar11 = fString11.toCharArray();
            for (int i = 0, fLen11 = fChar11.length; fLen11 > i; i++)
                fChar11[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[11] = new String(fChar11).intern();
        }
        {
            String fString12 = "";
            char[] fChar12 = fString12.toCharArray();
            for (int i = 0, fLen12 = fChar12.length; fLen12 > i; i++)
                fChar12[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[12] = new String(fChar12).intern();
        }
        {
            String fString13 = "";
            char[] fChar13 = fString13.toCharArray();
            for (int i = 0, fLen13 = fChar13.length; fLen13 > i; i++)
                fChar13[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[13] = new String(fChar13).intern();
        }
        {
            String fString14 = "";
            char[] fChar14 = fString14.toCharArray();
            for (int i = 0, fLen14 = fChar14.length; fLen14 > i; i++)
                fChar14[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[14] = new String(fChar14).intern();
        }
        {
            String fString15 = "";
            char[] fChar15 = fString15.toCharArray();
            for (int i = 0, fLen15 = fChar15.length; fLen15 > i; i++)
                fChar15[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[15] = new String(fChar15).intern();
        }
        {
            String fString16 = "";
            char[] fChar16 = fString16.toCharArray();
            for (int i = 0, fLen16 = fChar16.length; fLen16 > i; i++)
                fChar16[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[16] = new String(fChar16).intern();
        }
        {
            String fString17 = "";
            char[] fChar17 = fString17.toCharArray();
            for (int i = 0, fLen17 = fChar17.length; fLen17 > i; i++)
                fChar17[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[17] = new String(fChar17).intern();
        }
        {
            String fString18 = "";
            char[] fChar18 = fString18.toCharArray();
            for (int i = 0, fLen18 = fChar18.length; fLen18 > i; i++)
                fChar18[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[18] = new String(fChar18).intern();
        }
        {
            String fString19 = "";
            char[] fChar19 = fString19.toCharArray();
            for (int i = 0, fLen19 = fChar19.length; fLen19 > i; i++)
                fChar19[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[19] = new String(fChar19).intern();
        }
        {
            String fString20 = "";
            char[] fChar20 = fString20.toCharArray();
            for (int i = 0, fLen20 = fChar20.length; fLen20 > i; i++)
                fChar20[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[20] = new String(fChar20).intern();
        }
        {
            String fString21 = "";
            char[] fChar21 = fString21.toCharArray();
            for (int i = 0, fLen21 = fChar21.length; fLen21 > i; i++)
                fChar21[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[21] = new String(fChar21).intern();
        }
        {
            String fString22 = "";
            char[] fChar22 = fString22.toCharArray();
            for (int i = 0, fLen22 = fChar22.length; fLen22 > i; i++)
                fChar22[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[22] = new String(fChar22).intern();
        }
        {
            String fString23 = "";
            char[] fChar23 = fString23.toCharArray();
            for (int i = 0, fLen23 = fChar23.length; fLen23 > i; i++)
                fChar23[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[23] = new String(fChar23).intern();
        }
        {
            String fString24 = "";
            char[] fChar24 = fString24.toCharArray();
            for (int i = 0, fLen24 = fChar24.length; fLen24 > i; i++)
                fChar24[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[24] = new String(fChar24).intern();
        }
        {
            String fString25 = "";
            char[] fChar25 = fString25.toCharArray();
            for (int i = 0, fLen25 = fChar25.length; fLen25 > i; i++)
                fChar25[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[25] = new String(fChar25).intern();
        }
        {
            String fString26 = "";
            char[] fChar26 = fString26.toCharArray();
            for (int i = 0, fLen26 = fChar26.length; fLen26 > i; i++)
                fChar26[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[26] = new String(fChar26).intern();
        }
        {
            String fString27 = "";
            char[] fChar27 = fString27.toCharArray();
            for (int i = 0, fLen27 = fChar27.length; fLen27 > i; i++)
                fChar27[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[27] = new String(fChar27).intern();
        }
        {
            String fString28 = "";
            char[] fChar28 = fString28.toCharArray();
            for (int i = 0, fLen28 = fChar28.length; fLen28 > i; i++)
                fChar28[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[28] = new String(fChar28).intern();
        }
        {
            String fString29 = "";
            char[] fChar29 = fString29.toCharArray();
            for (int i = 0, fLen29 = fChar29.length; fLen29 > i; i++)
                fChar29[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[29] = new String(fChar29).intern();
        }
        {
            String fString30 = "";
            char[] fChar30 = fString30.toCharArray();
            for (int i = 0, fLen30 = fChar30.length; fLen30 > i; i++)
                fChar30[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[30] = new String(fChar30).intern();
        }
        {
            String fString31 = "";
            char[] fChar31 = fString31.toCharArray();
            for (int i = 0, fLen31 = fChar31.length; fLen31 > i; i++)
                fChar31[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[31] = new String(fChar31).intern();
        }
        {
            String fString32 = "";
            char[] fChar32 = fString32.toCharArray();
            for (int i = 0, fLen32 = fChar32.length; fLen32 > i; i++)
                fChar32[i] ^= (i % 5 == 0)? 66 : (i % 5 == 1)? 4 : (i % 5 == 2)? 115 : (i % 5 == 3)? 116 : 114;
            string[32] = new String(fChar32).intern();
        }
        return string;
    }

}
