/*
 * Loads the sound effects for one game stage into shared static fields of Assets, so that later
 * code can play them through the stored handles. Each call first sets up five sounds that every
 * stage gets. A switch on the stage number then adds that stage's own sounds. Short effects go
 * through the SoundPool Assets.sp, whose load returns an int sound ID that is kept in an Assets
 * field. Longer ones are built as MediaPlayer objects. Assets.sp must already exist before
 * soundcheck runs, because every load call goes through it.
 */
package com.belsarex.framework;

import android.content.Context;
import android.media.MediaPlayer;

import com.belsarex.DOOORS4.Assets;
import com.belsarex.DOOORS4.R;

public class Soundck {
    /**
     * Only fields that the chosen case assigns are replaced; every other Assets field keeps
     * whatever an earlier call stored. For example, after soundcheck(5, con) and then
     * soundcheck(9, con), Assets.ball_tap still holds the ID loaded for stage 5, because case 9
     * only assigns Assets.puni. con is passed straight to every create and load call, which use it
     * to open the raw resources.
     */
    public static void soundcheck(int stage,Context con){
        // A new MediaPlayer is created and stored on every call, whatever the stage.
        // MediaPlayer.create returns an already prepared player, or null if creation fails, so
        // code that plays Assets.clear must allow for null.
        Assets.clear = MediaPlayer.create(con, R.raw.clear);//クリア時
        // SoundPool.load returns an int sound ID at once while decoding continues in the
        // background, so a play issued right after this call may be silent until loading finishes.
        // The last argument, 1, is the load priority. These four loads run for every stage value,
        // and the notes on three of them mark them as always needed on a stage.
        Assets.kacya = Assets.sp.load(con, R.raw.kacya, 1);//舞台絶対
        Assets.dondon = Assets.sp.load(con, R.raw.doaakanai, 1);//舞台絶対
        Assets.itemget = Assets.sp.load(con, R.raw.getitem, 1);//舞台絶対
        Assets.sentaku = Assets.sp.load(con, R.raw.sentaku, 1);
        // Every case ends in break, so a stage never picks up the next case's sounds. Many stages
        // load the same resource into the same field: R.raw.nechi goes into Assets.puni,
        // R.raw.fultu into Assets.tap_f, R.raw.onoff into Assets.onoff and R.raw.shaa into
        // Assets.gaa_sp.
        switch (stage){
            // The value -1 selects the end-activity set: a MediaPlayer for R.raw.endsound plus one
            // SoundPool ID for R.raw.hanabi. Assets.endsound and Assets.hanabi are assigned only
            // here, so no stage number ever loads them.
            case -1:
                Assets.endsound= MediaPlayer.create(con, R.raw.endsound);//終了アクティビティ
                Assets.hanabi=Assets.sp.load(con,R.raw.hanabi,1);
                break;
            // Stages 1, 3 and 4 each load this same single sound into Assets.gakkon and nothing
            // else.
            case 1:Assets.gakkon =Assets.sp.load(con,R.raw.gakkon,1);
                break;
            case 2:Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 3: Assets.gakkon = Assets.sp.load(con, R.raw.gakkon, 1);
                break;
            case 4: Assets.gakkon = Assets.sp.load(con, R.raw.gakkon, 1);
                break;
            case 5:Assets.balltos=Assets.sp.load(con,R.raw.balltos,1);
                Assets.tuiin=Assets.sp.load(con,R.raw.tuiin,1);
                Assets.ball_tap=Assets.sp.load(con,R.raw.ball2,1);
                break;
            case 6:Assets.ball_tap=Assets.sp.load(con,R.raw.ball2,1);
                break;
            case 7:Assets.pan=Assets.sp.load(con,R.raw.paann,1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                break;
            case 8:Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 9:Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 10:Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.nnnun=Assets.sp.load(con,R.raw.nnnun,1);
                Assets.sakebi=Assets.sp.load(con, R.raw.sakebi, 1);
                break;
            case 11:Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                break;
            case 12:Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                break;
            case 13:Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 14:Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 15:Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                // Assets.bou holds a MediaPlayer, not a SoundPool ID, created from R.raw.fire on
                // stages 15, 18, 24, 30 and 39. Each of those calls replaces the player stored by
                // an earlier call. Other stages leave the field as it was.
                Assets.bou = MediaPlayer.create(con, R.raw.fire);
                break;
            case 16:Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                break;
            case 17:Assets.onoff = Assets.sp.load(con,R.raw.onoff,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.bububu=Assets.sp.load(con,R.raw.bububu,1);
                break;
            case 18:
                Assets.bou = MediaPlayer.create(con, R.raw.fire);
                Assets.gaa_sp = Assets.sp.load(con, R.raw.shaa, 1);
                break;
            case 19: Assets.gaa_sp = Assets.sp.load(con, R.raw.shaa, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.ball_tap=Assets.sp.load(con, R.raw.ball2, 1);
                break;
            case 20: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.neji=Assets.sp.load(con,R.raw.nejimawashi,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 21: Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                break;
            case 22: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.ishi_slide =Assets.sp.load(con,R.raw.gori,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 23:Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.kosuru=Assets.sp.load(con,R.raw.pencil,1);
                break;
            case 24: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.onoff = Assets.sp.load(con,R.raw.onoff,1);
                Assets.nnnun=Assets.sp.load(con,R.raw.nnnun,1);
                Assets.sakebi=Assets.sp.load(con, R.raw.sakebi, 1);
                Assets.bou = MediaPlayer.create(con, R.raw.fire);
                break;
            case 25: Assets.kon=Assets.sp.load(con,R.raw.kooon,1);
                Assets.bokkan=Assets.sp.load(con,R.raw.bokkan,1);
                break;
            case 26: Assets.paper=Assets.sp.load(con,R.raw.paper,1);
                break;
            case 27: Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                break;
            case 28: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                break;
            case 29: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.bububu=Assets.sp.load(con,R.raw.bububu,1);
                break;
            case 30: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.bou = MediaPlayer.create(con, R.raw.fire);
                Assets.bokkan=Assets.sp.load(con,R.raw.bokkan,1);
                // Assets.dina1 and Assets.dina2 are loaded only for stage 30, so other stages must
                // not play them unless stage 30 was loaded earlier.
                Assets.dina1=Assets.sp.load(con,R.raw.dina01,1);
                Assets.dina2=Assets.sp.load(con,R.raw.dina02,1);
                break;
            case 31: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 32: Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.ball_tap=Assets.sp.load(con, R.raw.ball2, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 33: Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                Assets.ball_tap=Assets.sp.load(con, R.raw.ball2, 1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 34: Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.ball_tap=Assets.sp.load(con, R.raw.ball2, 1);
                break;
            case 35: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 36: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.bububu=Assets.sp.load(con,R.raw.bububu,1);
                break;
            case 37: Assets.ball_tap=Assets.sp.load(con, R.raw.ball2, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 38: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                // Stage 38 fills six slots of the int array Assets.mokkin, putting R.raw.mokin01
                // to mokin06 into indices 0 to 5 in order. The array must therefore have at least
                // 6 elements, or this case throws ArrayIndexOutOfBoundsException.
                Assets.mokkin[0]=Assets.sp.load(con,R.raw.mokin01,1);
                Assets.mokkin[1]=Assets.sp.load(con,R.raw.mokin02,1);
                Assets.mokkin[2]=Assets.sp.load(con,R.raw.mokin03,1);
                Assets.mokkin[3]=Assets.sp.load(con,R.raw.mokin04,1);
                Assets.mokkin[4]=Assets.sp.load(con,R.raw.mokin05,1);
                Assets.mokkin[5]=Assets.sp.load(con,R.raw.mokin06,1);
                break;
            case 39: Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.nnnun=Assets.sp.load(con,R.raw.nnnun,1);
                Assets.sakebi=Assets.sp.load(con, R.raw.sakebi, 1);
                // Assets.oyaji_seki and Assets.hyou are assigned only for stage 39.
                Assets.oyaji_seki=Assets.sp.load(con, R.raw.nnnnn, 1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.hyou=Assets.sp.load(con, R.raw.hyyah, 1);
                Assets.ishi_slide =Assets.sp.load(con,R.raw.gori,1);
                Assets.bou = MediaPlayer.create(con, R.raw.fire);
                break;
            case 40: Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                break;
            case 41:
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 42: Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.gum_tape=Assets.sp.load(con,R.raw.tape,1);
                Assets.bosu=Assets.sp.load(con,R.raw.kokon,1);
                break;
            case 43:
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            // There is no case 44, so stage 44 drops to the empty default and gets only the five
            // common sounds.
            case 45:
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.kacyan=Assets.sp.load(con,R.raw.kacyan,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 46: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.kacyan=Assets.sp.load(con,R.raw.kacyan,1);
                Assets.hera=Assets.sp.load(con,R.raw.hera,1);
                break;
            case 47:
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 48: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.handle=Assets.sp.load(con,R.raw.handle,1);
                break;
            case 49: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 50: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 51: Assets.nnnun=Assets.sp.load(con,R.raw.nnnun,1);
                Assets.sakebi=Assets.sp.load(con, R.raw.sakebi, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 52: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                break;
            case 53:
                Assets.shuhoon=Assets.sp.load(con,R.raw.shuhoon,1);
                // Assets.shabon takes R.raw.puni, while Assets.puni is loaded from R.raw.nechi in
                // every other case. Field names and resource names do not match, so look up the
                // field rather than the file when changing a sound.
                Assets.shabon=Assets.sp.load(con,R.raw.puni,1);
                break;
            case 54: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 55: Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.bosu=Assets.sp.load(con,R.raw.kokon,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                break;
            case 56: Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.ball_tap=Assets.sp.load(con, R.raw.ball2, 1);
                break;
            case 57:
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.boofu=Assets.sp.load(con,R.raw.boofu,1);
                Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.bububu=Assets.sp.load(con,R.raw.bububu,1);
                break;
            case 58:
                Assets.puni=Assets.sp.load(con,R.raw.nechi,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            case 59: Assets.tap_f=Assets.sp.load(con, R.raw.fultu, 1);
                Assets.bosu=Assets.sp.load(con,R.raw.kokon,1);
                Assets.gum_tape=Assets.sp.load(con,R.raw.tape,1);
                Assets.scissors =Assets.sp.load(con,R.raw.scissors,1);
                break;
            case 60:Assets.onoff=Assets.sp.load(con,R.raw.onoff,1);
                Assets.gum_tape=Assets.sp.load(con,R.raw.tape,1);
                Assets.gaa_sp=Assets.sp.load(con,R.raw.shaa,1);
                break;
            // Any value without a case, such as 0, 44, anything above 60 or any negative number
            // other than -1, ends here and loads nothing beyond the common sounds.
            default:
        }
    }
}
