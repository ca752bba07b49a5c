/*
 * Runs one timed round of an idiom chain game and shows its clock, chain length and score on three
 * buttons. replay resets the state and starts a thread that sleeps for interval milliseconds and
 * then posts an empty message, over and over. The Handler takes one second off currSec for each
 * message while the round is running, and ends the round when the clock reaches zero. putChengYu
 * adds each new idiom to the chain, awards the seconds that remain as points and puts the clock
 * back to full. stop sets requireStop and clears isRunning, which ends both the ticking and the
 * thread's loop.
 */
package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.ddstudy.models.ChengYuModel;

import java.util.ArrayList;
import java.util.List;

public class ChengYuLongAction {
    /**
     * Holds the idiom names in the order they were chained; it is used to reject duplicates and to
     * count the chain length.
     */
    private List<String> items = new ArrayList<>();

    /**
     * Holds one display line per chained idiom, in the same order as items.
     */
    private List<String> itemInfos = new ArrayList<>();
    /**
     * Handler() binds to the Looper of the thread that runs the constructor, so the object must be
     * built on the UI thread for handleMessage to update the buttons.
     */
    TimerHandler timerHandler = new TimerHandler();

    //用来记录是否正在读秒
    private boolean isRunning = false;

    //用来记录程序是否要求停止运行
    volatile boolean requireStop = false;

    /**
     * Adds up the seconds each idiom took to answer, measured as 11 minus the seconds left.
     */
    private int totalSec = 0;
    int currSec = 0;

    //积分
    private int currScore = 0;

    /**
     * Sets the time between ticks, in milliseconds.
     */
    int interval = 1000;

    //当前的计时线程
    Thread timerThread;

    Activity activity;
    Button btnTimer, btnLength, btnScore;

    public ChengYuLongAction(Activity activity, Button btnTimer, Button btnLength, Button btnScore){
        this.activity = activity;
        this.btnTimer = btnTimer;
        this.btnLength = btnLength;
        this.btnScore = btnScore;
    }

    /**
     * clear comes first so that isRunning is true and currSec is 10 before the first tick arrives.
     */
    public void replay(){
        clear();
        // An earlier round's thread ends, so that one clock ticks for the new round.
        if (timerThread != null) {
            timerThread.interrupt();
        }
        timerThread = new Thread(new TimerThread());
        timerThread.start();
    }

    public void stop() {
        //程序要求停止
        requireStop = true;
        setRunning(false);
    }

    public void putChengYu(ChengYuModel chengYuModel) {
        // An idiom that arrives after the clock has run out ends the round instead of scoring.
        if (currSec > 0) {
            String name = chengYuModel.getName();
            if (getItems().isEmpty() || !getItems().contains(name)) {
                getItems().add(name);
                // For example, with 7 seconds left the line shows 4 seconds used and 7 points
                // earned.
                getItemInfos().add(String.format("%s     %d秒,%d分", name, 11 - currSec, currSec));
                totalSec += 11 - currSec;
                currScore = getCurrScore() + currSec;
                btnLength.setText(getItems().size() + "级");
                btnScore.setText(getCurrScore() + "分");
                System.out.println(String.format("..... 分数：%d  积分：%d", currSec, getCurrScore()));
            }
        } else {
            stop();
        }
        // The clock goes back to 11 even for a duplicate, so the next tick shows 10 seconds.
        currSec = 11;
    }

    //结束游戏
    public void gameIsOver(String message) {
        stop();
    }

    //计时线程：每隔一秒发送一次计时消息
    class TimerThread implements Runnable {
        @Override
        public void run() {
            // requireStop is volatile so that this thread sees a stop made on the UI thread; the
            // loop ends at the next check after a sleep.
            while (!requireStop) {
                try {
                    Thread.sleep(interval);
                    timerHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
            requireStop = false;
            return;
        }
    }

    class TimerHandler extends Handler {
        public TimerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after stop are ignored, so the prompt appears only once per round.
            if (isRunning()) {
                currSec--;
                if (currSec > 0) {
                    btnTimer.setText(currSec + "s");
                } else {
                    stop();
                    MsgUtil.prompt(activity, String.format("本次接龙%d个成语，得分%d分", getItems().size(), getCurrScore()));
                }
            }
        }

    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getItemInfos() {
        return itemInfos;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    /**
     * Resets the score, the chain and the clock, and clears requireStop so that a new timer thread
     * will run its loop.
     */
    public void clear() {
        btnLength.setText(0 + "级");
        btnScore.setText(0 + "分");
        currScore = 0;
        totalSec = 0;
        currSec = 10;
        getItems().clear();
        getItemInfos().clear();
        requireStop = false;
        setRunning(true);
    }

    public int getCurrScore() {
        return currScore;
    }

    public int getTotalSec() {
        return totalSec;
    }
}
