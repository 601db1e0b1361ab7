/*
 * Turns a numeric alarm code into user-facing text taken from the Android string resources of the
 * Context passed in. One lookup returns a description, and several neighbouring codes can share
 * one description text. The other lookup returns a label, with one resource for each code. Both
 * switch over the same accepted codes: 1 to 15, 127 to 157, 218, and 220 to 254. So a code that
 * gets a real description also gets a real label, and any other value gets the unknown text from
 * both. Neither lookup keeps state, so they can be called in any order and as often as needed.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;

/**
 * Has no fields, and all its lookups are static and read only from the Context argument. So
 * results follow that Context's current resources, including its locale.
 */
public class AlarmCodesTable {

    /**
     * An instance can be created, but it adds nothing, because both lookups are static and take
     * everything they need as arguments.
     */
    public  AlarmCodesTable() {
    }

    /**
     * Returns the descriptive text for an alarm code. The Context must not be null, since every
     * path calls getResources on it. Codes are grouped: a run of consecutive codes falls through
     * to the last case of the run and shares that case's resource. So the resource name carries
     * the highest code of its group, not always the code asked for. For example, 9 drops through
     * cases 9 and 10 into case 11 and returns ALRM_CODE_DSCRPT_11.
     */
    public static String getCodeDescription (int type, Context context) {
        // Starts from the unknown text, and the default branch below assigns that text again. So
        // every value of type, listed or not, leaves the switch holding a resolved string.
        String result = context.getResources().getString(R.string.TXT_UNKNOWN);
        switch (type) {
            case 1:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_1);
                break;
            case 2:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_2);
                break;
            case 3:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_3);
                break;
            case 4:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_4);
                break;
            case 5:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_5);
                break;
            // Codes 6 to 11 share one description, while 1 to 5 and 12 to 15 each have their own.
            // Changing the text for any one of these six changes it for all six.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_11);
                break;
            case 12:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_12);
                break;
            case 13:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_13);
                break;
            case 14:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_14);
                break;
            case 15:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_15);
                break;
            // 127 stands alone here; 16 to 126 are not listed and reach the default branch.
            case 127:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_127);
                break;
            // From 128 on, codes go in pairs or threes, and each group ends at the code named in
            // its resource. For example, 130 and 131 both return ALRM_CODE_DSCRPT_131. From 138 to
            // 147 there is again one text per code.
            case 128:
            case 129:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_129);
                break;
            case 130:
            case 131:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_131);
                break;
            case 132:
            case 133:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_133);
                break;
            case 134:
            case 135:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_135);
                break;
            case 136:
            case 137:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_137);
                break;
            case 138:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_138);
                break;
            case 139:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_139);
                break;
            case 140:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_140);
                break;
            case 141:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_141);
                break;
            case 142:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_142);
                break;
            case 143:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_143);
                break;
            case 144:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_144);
                break;
            case 145:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_145);
                break;
            case 146:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_146);
                break;
            case 147:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_147);
                break;
            // Three codes share this text: 148, 149 and 150 all return ALRM_CODE_DSCRPT_150.
            case 148:
            case 149:
            case 150:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_150);
                break;
            case 151:
            case 152:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_152);
                break;
            case 153:
            case 154:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_154);
                break;
            case 155:
            case 156:
            case 157:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_157);
                break;
            // 218 is the only accepted code between 158 and 219. The rest of that range, including
            // 219, falls to the default.
            case 218:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_218);
                break;
            // Six codes, 220 to 225, share the text named after 225.
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_225);
                break;
            case 226:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_226);
                break;
            case 227:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_227);
                break;
            case 228:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_228);
                break;
            case 229:
            case 230:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_230);
                break;
            case 231:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_231);
                break;
            case 232:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_232);
                break;
            case 233:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_233);
                break;
            case 234:
            case 235:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_235);
                break;
            case 236:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_236);
                break;
            case 237:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_237);
                break;
            case 238:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_238);
                break;
            // The pair 239 and 240 both map to the text named after 240.
            case 239:
            case 240:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_240);
                break;
            // The largest group: eleven codes, 241 through 251, all return ALRM_CODE_DSCRPT_251.
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 250:
            case 251:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_251);
                break;
            // 254 is the highest code accepted; 255, 0 and any negative value go to the default.
            case 252:
            case 253:
            case 254:
                result = context.getResources().getString(R.string.ALRM_CODE_DSCRPT_254);
                break;
            // Catches every unlisted value, so an unknown code such as 219 or 300 never throws
            // here and just gives the unknown text.
            default:
                result = context.getResources().getString(R.string.TXT_UNKNOWN);
                break;
        }

        // The string is returned exactly as the resources resolve it, with no further formatting
        // or trimming.
        return result;

    }

    /**
     * Returns the short label for the same codes getCodeDescription accepts, but with no grouping:
     * every accepted code has its own ERR_CODE resource. For 9 this gives ERR_CODE_9, while the
     * description for 9 is the one shared by 6 to 11. Values outside 1 to 15, 127 to 157, 218 and
     * 220 to 254 give the unknown text. The Context must be non-null for the same reason as in the
     * description lookup.
     */
    public static String getAlarmCode(int type, Context context) {
        // Same starting value as in the description lookup. The default branch resets it, so every
        // path returns a resolved string.
        String result = context.getResources().getString(R.string.TXT_UNKNOWN);
        // The case labels here currently form the same set as in getCodeDescription. Adding a code
        // to only one of the two methods would give a real label with an unknown description, or
        // the reverse.
        switch (type) {
            case 1:
                result = context.getResources().getString(R.string.ERR_CODE_1);
                break;
            case 2:
                result = context.getResources().getString(R.string.ERR_CODE_2);
                break;
            case 3:
                result = context.getResources().getString(R.string.ERR_CODE_3);
                break;
            case 4:
                result = context.getResources().getString(R.string.ERR_CODE_4);
                break;
            case 5:
                result = context.getResources().getString(R.string.ERR_CODE_5);
                break;
            case 6:
                result = context.getResources().getString(R.string.ERR_CODE_6);
                break;
            case 7:
                result = context.getResources().getString(R.string.ERR_CODE_7);
                break;
            case 8:
                result = context.getResources().getString(R.string.ERR_CODE_8);
                break;
            case 9:
                result = context.getResources().getString(R.string.ERR_CODE_9);
                break;
            case 10:
                result = context.getResources().getString(R.string.ERR_CODE_10);
                break;
            case 11:
                result = context.getResources().getString(R.string.ERR_CODE_11);
                break;
            case 12:
                result = context.getResources().getString(R.string.ERR_CODE_12);
                break;
            case 13:
                result = context.getResources().getString(R.string.ERR_CODE_13);
                break;
            case 14:
                result = context.getResources().getString(R.string.ERR_CODE_14);
                break;
            case 15:
                result = context.getResources().getString(R.string.ERR_CODE_15);
                break;
            // As in the description lookup, 127 comes straight after 15 in the list, and 16 to 126
            // are absent here too.
            case 127:
                result = context.getResources().getString(R.string.ERR_CODE_127);
                break;
            case 128:
                result = context.getResources().getString(R.string.ERR_CODE_128);
                break;
            case 129:
                result = context.getResources().getString(R.string.ERR_CODE_129);
                break;
            case 130:
                result = context.getResources().getString(R.string.ERR_CODE_130);
                break;
            case 131:
                result = context.getResources().getString(R.string.ERR_CODE_131);
                break;
            case 132:
                result = context.getResources().getString(R.string.ERR_CODE_132);
                break;
            case 133:
                result = context.getResources().getString(R.string.ERR_CODE_133);
                break;
            case 134:
                result = context.getResources().getString(R.string.ERR_CODE_134);
                break;
            case 135:
                result = context.getResources().getString(R.string.ERR_CODE_135);
                break;
            case 136:
                result = context.getResources().getString(R.string.ERR_CODE_136);
                break;
            case 137:
                result = context.getResources().getString(R.string.ERR_CODE_137);
                break;
            case 138:
                result = context.getResources().getString(R.string.ERR_CODE_138);
                break;
            case 139:
                result = context.getResources().getString(R.string.ERR_CODE_139);
                break;
            case 140:
                result = context.getResources().getString(R.string.ERR_CODE_140);
                break;
            case 141:
                result = context.getResources().getString(R.string.ERR_CODE_141);
                break;
            case 142:
                result = context.getResources().getString(R.string.ERR_CODE_142);
                break;
            case 143:
                result = context.getResources().getString(R.string.ERR_CODE_143);
                break;
            case 144:
                result = context.getResources().getString(R.string.ERR_CODE_144);
                break;
            case 145:
                result = context.getResources().getString(R.string.ERR_CODE_145);
                break;
            case 146:
                result = context.getResources().getString(R.string.ERR_CODE_146);
                break;
            case 147:
                result = context.getResources().getString(R.string.ERR_CODE_147);
                break;
            case 148:
                result = context.getResources().getString(R.string.ERR_CODE_148);
                break;
            case 149:
                result = context.getResources().getString(R.string.ERR_CODE_149);
                break;
            case 150:
                result = context.getResources().getString(R.string.ERR_CODE_150);
                break;
            case 151:
                result = context.getResources().getString(R.string.ERR_CODE_151);
                break;
            case 152:
                result = context.getResources().getString(R.string.ERR_CODE_152);
                break;
            case 153:
                result = context.getResources().getString(R.string.ERR_CODE_153);
                break;
            case 154:
                result = context.getResources().getString(R.string.ERR_CODE_154);
                break;
            case 155:
                result = context.getResources().getString(R.string.ERR_CODE_155);
                break;
            case 156:
                result = context.getResources().getString(R.string.ERR_CODE_156);
                break;
            case 157:
                result = context.getResources().getString(R.string.ERR_CODE_157);
                break;
            // 218 is accepted alone and 219 is skipped, matching the gap in the description
            // lookup.
            case 218:
                result = context.getResources().getString(R.string.ERR_CODE_218);
                break;
            case 220:
                result = context.getResources().getString(R.string.ERR_CODE_220);
                break;
            case 221:
                result = context.getResources().getString(R.string.ERR_CODE_221);
                break;
            case 222:
                result = context.getResources().getString(R.string.ERR_CODE_222);
                break;
            case 223:
                result = context.getResources().getString(R.string.ERR_CODE_223);
                break;
            case 224:
                result = context.getResources().getString(R.string.ERR_CODE_224);
                break;
            case 225:
                result = context.getResources().getString(R.string.ERR_CODE_225);
                break;
            case 226:
                result = context.getResources().getString(R.string.ERR_CODE_226);
                break;
            case 227:
                result = context.getResources().getString(R.string.ERR_CODE_227);
                break;
            case 228:
                result = context.getResources().getString(R.string.ERR_CODE_228);
                break;
            case 229:
                result = context.getResources().getString(R.string.ERR_CODE_229);
                break;
            case 230:
                result = context.getResources().getString(R.string.ERR_CODE_230);
                break;
            case 231:
                result = context.getResources().getString(R.string.ERR_CODE_231);
                break;
            case 232:
                result = context.getResources().getString(R.string.ERR_CODE_232);
                break;
            case 233:
                result = context.getResources().getString(R.string.ERR_CODE_233);
                break;
            case 234:
                result = context.getResources().getString(R.string.ERR_CODE_234);
                break;
            case 235:
                result = context.getResources().getString(R.string.ERR_CODE_235);
                break;
            case 236:
                result = context.getResources().getString(R.string.ERR_CODE_236);
                break;
            case 237:
                result = context.getResources().getString(R.string.ERR_CODE_237);
                break;
            case 238:
                result = context.getResources().getString(R.string.ERR_CODE_238);
                break;
            case 239:
                result = context.getResources().getString(R.string.ERR_CODE_239);
                break;
            case 240:
                result = context.getResources().getString(R.string.ERR_CODE_240);
                break;
            case 241:
                result = context.getResources().getString(R.string.ERR_CODE_241);
                break;
            case 242:
                result = context.getResources().getString(R.string.ERR_CODE_242);
                break;
            case 243:
                result = context.getResources().getString(R.string.ERR_CODE_243);
                break;
            case 244:
                result = context.getResources().getString(R.string.ERR_CODE_244);
                break;
            case 245:
                result = context.getResources().getString(R.string.ERR_CODE_245);
                break;
            case 246:
                result = context.getResources().getString(R.string.ERR_CODE_246);
                break;
            case 247:
                result = context.getResources().getString(R.string.ERR_CODE_247);
                break;
            case 248:
                result = context.getResources().getString(R.string.ERR_CODE_248);
                break;
            case 249:
                result = context.getResources().getString(R.string.ERR_CODE_249);
                break;
            case 250:
                result = context.getResources().getString(R.string.ERR_CODE_250);
                break;
            case 251:
                result = context.getResources().getString(R.string.ERR_CODE_251);
                break;
            case 252:
                result = context.getResources().getString(R.string.ERR_CODE_252);
                break;
            case 253:
                result = context.getResources().getString(R.string.ERR_CODE_253);
                break;
            case 254:
                result = context.getResources().getString(R.string.ERR_CODE_254);
                break;
            // Any value outside the listed cases, such as 0, 16, 219 or 255, returns the unknown
            // text instead of an error.
            default:
                result = context.getResources().getString(R.string.TXT_UNKNOWN);
                break;
        }
        // Nothing is cached here, so each call resolves the text through the Context at call time
        // and follows any change in its configuration.
        return result;
    }

}
