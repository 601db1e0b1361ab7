/*
 * Wires the stepper buttons, value field and cancel button of a dialog so a user can change a
 * single number, an hours-and-minutes pair, or a two-part value whose second part wraps at 31,
 * stepping up or down and wrapping at the ends. A caller picks one of eanble, SpecialEanbleForTime
 * or SpecialEanbleForDate once the dialog's views exist, since each one looks its views up by id
 * and attaches listeners to them. A tap rewrites the field's text directly on the UI thread. A
 * long press starts a java.util.Timer whose ticks compute the next text and post it in a Bundle
 * under "myKey" to handler or timeHandler, which write it back on the thread that built this
 * object. Touch listeners raise the shared AUTOINCREASE_START flag and stamp lastTime on press,
 * then clear the flag on release, and the tick period in SPEED shortens the longer a button is
 * held.
 */
package com.Velrotra.komfovent_C5_app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every listener attached by the three enable methods reads and writes these same fields: value,
 * dblValue, SPEED, lastTime and AUTOINCREASE_START. So a release on any button resets the speed
 * and stops every running repeat timer at its next tick, not only the one started by that button.
 */
public class SmartValueSelecting {

    /**
     * Stores the dialog, the context, the bounds array and the mode string. No views are looked up
     * here, so the dialog's content only has to exist by the time an enable method runs. values[0]
     * is the lower bound and values[1] the upper. chgValMethod selects "int", "dbl" (bounds read
     * in tenths) or "dbl3" (bounds read in thousandths). With any other mode string, the stepping
     * branches leave the text as it is.
     */
    public SmartValueSelecting(Context cntxt, int[] val, Dialog dlg, String changeValueMethod) {
        d = dlg;
        context = cntxt;
        values = val;
        chgValMethod = changeValueMethod;
    }

    protected String chgValMethod;
    private EditText myValue;
    private EditText myHourValue;
    private EditText myMinutesValue;
    private Dialog d;
    private Context context;
    /**
     * Two-element bounds array, read as whole units in "int" mode, tenths in "dbl" mode and
     * thousandths in "dbl3" mode. For example, {50, 350} in "dbl" mode spans 5.0 to 35.0, and in
     * "int" mode spans 50 to 350.
     */
    private int[] values;
    /**
     * The last integer parsed from the active field. It is shared by every listener and written
     * both from the UI thread (taps) and from timer threads (held buttons).
     */
    private int value;
    /**
     * The last decimal parsed. It is only updated when the text contains a dot or a comma, so
     * while the field shows a plain integer it keeps its earlier value.
     */
    private double dblValue;
    /**
     * Wall-clock milliseconds of the latest press or release. Each timer tick subtracts it from
     * the current time to decide whether the repeat should speed up.
     */
    private long lastTime;
    private ImageButton decreaseValue;
    private ImageButton increaseValue;
    private ImageButton buttonCancel;
    private ImageButton increaseHourValue;
    private ImageButton increaseMinutesValue;
    private ImageButton decreaseHourValue;
    private ImageButton decreaseMinutesValue;
    /**
     * Hold-duration thresholds in milliseconds, compared against the time since the press. Past
     * 4000 ms the period drops to 100 ms, past 8000 ms to 10 ms, and the 12000 ms threshold would
     * set 5 ms.
     */
    private int FIRST_SPEED = 4000;
    private int SECONT_SPEED = 8000;
    private int THIRD_SPEED = 12000;
    /**
     * Period in milliseconds handed to the next Timer that gets scheduled. A Timer keeps the
     * period it was scheduled with, so a new value only takes effect when a fresh timer starts.
     * Every ACTION_UP puts it back to 300.
     */
    private int SPEED = 300;
    TextView myTextView;
    protected long fClickTime;
    protected long sClickTime;
    protected Thread mIcrHandler;
    protected int DOUBLE_CLIC_TIMEOUT = 300;
    protected int clicCounter = 0;

    /**
     * True while a stepper button is held down. It is set on ACTION_DOWN and cleared on ACTION_UP;
     * in eanble's modes it is also cleared when a held run reaches a bound. Every timer tick
     * checks it and cancels its own timer once it is false.
     */
    public Boolean AUTOINCREASE_START = false;

    /**
     * Sets up the single-value stepper. When the plain ids are missing from the layout, the
     * lookups fall back to the hour ids and then the minutes ids, so this method also drives a
     * layout that contains only one of those fields. Each button press turns the field
     * non-focusable, and tapping the field makes it editable again.
     */
    public void eanble() {
        // With cancelable set to false, the back key and touches outside no longer close the
        // dialog, which leaves the cancel button wired at the end as the way out.
        d.setCancelable(false);

        // findViewById returns null when an id is not in the dialog's layout, and that null is
        // what drives this fallback chain. At least one of the three field ids must be present,
        // because setOnClickListener is later called on the result.
        myValue = (EditText) d.findViewById(R.id.et_number_picker_value);
        if (myValue == null) {
            myValue = (EditText) d.findViewById(R.id.et_number_picker_hour_value);
        }
        if (myValue == null) {
            myValue = (EditText) d.findViewById(R.id.et_number_picker_minutes_value);
        }

        // The same fallback applies to the plus button. The first id found wins, so a layout
        // holding both the hour and the minutes buttons gets the hour one.
        increaseValue = (ImageButton) d.findViewById(R.id.ib_button_increase);
        if (increaseValue == null) {
            increaseValue = (ImageButton) d.findViewById(R.id.ib_button_increase_hour);
        }
        if (increaseValue == null) {
            increaseValue = (ImageButton) d.findViewById(R.id.ib_button_increase_minutes);
        }

        // Minus button, found by the same order of ids as the plus button so that the two buttons
        // match the same field.
        decreaseValue = (ImageButton) d.findViewById(R.id.ib_button_decrease);
        if (decreaseValue == null) {
            decreaseValue =  (ImageButton) d.findViewById(R.id.ib_button_decrease_hour);
        }
        if (decreaseValue == null) {
            decreaseValue = (ImageButton) d.findViewById(R.id.ib_button_decrease_minutes);
        }
        // The cancel button has no fallback, so ib_button_cancel must be in every layout this
        // method is used with.
        buttonCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);

        // One tap adds one step and wraps past the top back to the bottom. The field is parsed
        // again on every tap, so digits the user typed into it are picked up before stepping.
        increaseValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for empty text. A blank field therefore gets no parse
                // and no step.
                if (!myValue.getText().toString().matches("")) {
                    // Focus is dropped so the field stops taking keyboard input once the buttons
                    // are used; tapping the field restores it.
                    myValue.setFocusable(false);
                    myValue.setFocusableInTouchMode(false);
                    // The parse target depends on the shape of the text, not on chgValMethod: "21"
                    // fills value, while "21.5" or "21,5" fill dblValue. A comma is turned into a
                    // dot first because Double.parseDouble only accepts a dot as the decimal
                    // separator.
                    if((!myValue.getText().toString().contains(",") && !myValue.getText().toString().contains("."))) {
                        value = Integer.parseInt(myValue.getText().toString());
                    }else{
                        String workValue = myValue.getText().toString();
                        if (workValue.contains(",")){
                            workValue = myValue.getText().toString().replace(",",".");
                            dblValue = Double.parseDouble(workValue);
                        }else{
                            dblValue = Double.parseDouble(workValue);
                        }
                    }
                    // "int" mode example with values {0, 10}: "9" is below 10 and becomes "10";
                    // "10" fails value < 10 and wraps to "0".
                    if (chgValMethod.matches("int")) {
                        if (value < values[1]) {
                            myValue.setText(String.valueOf(increaseInt(value)));
                        } else
                            myValue.setText(String.valueOf(values[0]));
                    }else if (chgValMethod.matches("dbl")){
                        // "dbl" mode compares against the upper bound in tenths. With values {150,
                        // 300}, "29.9" becomes "30.0", and "30.0" then wraps to "15.0". Locale.US
                        // keeps a dot as the separator whatever the device locale, and %.1f rounds
                        // away the binary drift that adding 0.1 can leave.
                        if (dblValue < (double)values[1]/10) {
                            myValue.setText(String.format(Locale.US, "%.1f",increaseDbl(dblValue)));
                        } else
                            myValue.setText(String.format(Locale.US, "%.1f",(double)values[0]/10));
                    }else if (chgValMethod.matches("dbl3")){
                        // "dbl3" mode adds 0.001 while below values[1]/1000 and prints three
                        // decimals. With values {0, 2000}, "1.998" becomes "1.999".
                        if (dblValue < (double)values[1]/1000) {
                            myValue.setText(String.format(Locale.US,"%.3f",increaseDbl_3(dblValue)));
                        } else
                            myValue.setText(String.format(Locale.US,"%.3f", (double)values[1]/1000));
                    }
                }
            }
            // Step helpers local to this listener. They return the stepped number and do not touch
            // the shared fields.
            private int increaseInt(int value) {
                return ++value;
            }
            private double increaseDbl(double value) {
                return value+0.1;
            }
            private double increaseDbl_3(double value) {
                return value+0.001;
            }
        });
        // A hold starts auto-repeat. The Thread started below only creates and schedules a Timer
        // and then ends; the Timer's own background thread runs each tick. Views may only be
        // changed on the UI thread, so each tick posts its new text to handler instead of calling
        // setText itself.
        increaseValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // An empty field starts no repeat at all, just as an empty field gets no step on a
                // tap.
                if (!myValue.getText().toString().matches("")) {
                    myValue.setFocusable(false);
                    myValue.setFocusableInTouchMode(false);
                    Runnable runnable = new Runnable() {
                        public void run() {
                            // A new Timer is created for each hold and for each speed change. Its
                            // task cancels it from the inside once the flag is false or once the
                            // period has to change.
                            final Timer timer = new Timer();
                            // The first tick comes 100 ms after scheduling, and later ticks come
                            // every SPEED milliseconds as the value stood when this line ran.
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    // Read on every tick. After release the flag is false and the
                                    // else branch cancels this timer, so stepping stops within one
                                    // period of the finger lifting.
                                    if (AUTOINCREASE_START) {
                                        // Speed checks run only while SPEED is above 10. A running
                                        // Timer cannot change its period, so each speed-up cancels
                                        // this timer and calls performLongClick. That call
                                        // re-enters onLongClick on this thread and schedules a new
                                        // timer at the new SPEED. The rest of the current tick
                                        // still posts its step.
                                        if (SPEED > 10) {
                                            long time = System.currentTimeMillis();
                                            // Trace from a 300 ms start: ticks land near 100, 400,
                                            // 700 ms and so on, and the first tick at or after
                                            // 4000 ms sets SPEED to 100. The first tick at or
                                            // after 8000 ms then sets it to 10, after which the
                                            // outer test skips all checks. So the 5 ms branch is
                                            // reached only if the first check past 8000 ms already
                                            // falls at 12000 ms or later.
                                            if (time - lastTime >= FIRST_SPEED && time - lastTime < SECONT_SPEED && SPEED > 100) {
                                                SPEED = 100;
                                                timer.cancel();
                                                timer.purge();
                                                v.performLongClick();
                                            } else if (time - lastTime >= SECONT_SPEED && time - lastTime < THIRD_SPEED && SPEED > 10) {
                                                SPEED = 10;
                                                timer.cancel();
                                                timer.purge();
                                                v.performLongClick();
                                            } else if (time - lastTime >= THIRD_SPEED) {
                                                SPEED = 5;
                                                timer.cancel();
                                                timer.purge();
                                                v.performLongClick();
                                            }
                                        }
                                        // Carries the next text under "myKey", the key that
                                        // handler reads.
                                        Bundle bundle = new Bundle();
                                        try {
                                            // Same shape-based choice as the tap: text without a
                                            // dot or comma goes to value, anything else goes to
                                            // dblValue once any comma has become a dot.
                                            if((!myValue.getText().toString().contains(",") && !myValue.getText().toString().contains("."))) {
                                                value = Integer.parseInt(myValue.getText().toString());
                                            }else{
                                                String workValue = myValue.getText().toString();
                                                if (workValue.contains(",")){
                                                    workValue = myValue.getText().toString().replace(",",".");
                                                }
                                                dblValue = Double.parseDouble(workValue);
                                            }

                                        } catch (NumberFormatException e) {
                                            // unparsable text keeps the previous value
                                        } finally {
                                            // "int" mode with values {0, 10}: "8" posts "9", and
                                            // "9" (not above values[1] - 1) posts "10". From "10"
                                            // the else branch posts "9" and clears
                                            // AUTOINCREASE_START, so the next tick cancels the
                                            // timer.
                                            if (chgValMethod.matches("int")) {
                                                if (value <= values[1] - 1) {
                                                    bundle.putString("myKey", String.valueOf(value + 1));
                                                } else {
                                                    bundle.putString("myKey", String.valueOf(values[1] - 1));
                                                    AUTOINCREASE_START = false;
                                                }
                                            }else if (chgValMethod.matches("dbl")) {
                                                // "dbl" mode works in tenths, one step short of the
                                                // upper bound. With values {150, 300}, "29.7" posts
                                                // "29.8". Once the value is no longer below
                                                // values[1]/10 - 0.1, that level is posted,
                                                // formatted to one decimal, and the flag is cleared
                                                // so the run stops.
                                                if ((dblValue) < (double) values[1]/10 - 0.1) {
                                                    bundle.putString("myKey", String.format(Locale.US,"%.1f",dblValue + 0.1).toString());
                                                } else {
                                                    bundle.putString("myKey", String.format(Locale.US,"%.1f", (double) values[1]/10 - 0.1).toString());
                                                    AUTOINCREASE_START = false;
                                                }
                                            }else if (chgValMethod.matches("dbl3")) {
                                                // "dbl3" mode applies the same rule in thousandths:
                                                // below values[1]/1000 - 0.001 it posts the value
                                                // plus 0.001; otherwise it posts that level and
                                                // clears the flag.
                                                if ((dblValue) < (double) values[1]/1000 - 0.001) {
                                                    bundle.putString("myKey", String.format(Locale.US, "%.3f",dblValue + 0.001).toString());
                                                } else {
                                                    bundle.putString("myKey", String.format(Locale.US, "%.3f", (double) values[1]/1000 - 0.001).toString());
                                                    AUTOINCREASE_START = false;
                                                }
                                            }
                                        }

                                        // obtainMessage takes a pooled Message already targeted at
                                        // handler. sendMessage queues it, so handleMessage applies
                                        // each tick's text in send order on the handler's thread.
                                        Message msg = handler.obtainMessage();
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    } else {
                                        // Cancelling from inside the task lets this run finish
                                        // normally, and no further ticks are scheduled.
                                        timer.cancel();
                                    }

                                }
                            }, 100, SPEED);
                        }
                    };
                    Thread mythread = new Thread(runnable);
                    mythread.start();
                }
                // Returning false leaves the long press unconsumed. The view therefore still
                // performs its ordinary click when the finger lifts, so a hold also ends with one
                // extra tap step.
                return false;
            }
        });
        // Marks the start and end of a hold. ACTION_DOWN is delivered here before the view decides
        // on a long press, so the flag is already true when the first tick checks it. Returning
        // false lets the view go on to detect clicks and long presses.
        increaseValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Hold time is measured from this stamp; the speed thresholds are offsets
                        // from it.
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    // Clearing the flag stops every running timer at its next tick. Restoring
                    // SPEED to 300 makes the next hold start slowly again. Other actions, such as
                    // ACTION_MOVE, change nothing.
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });
        // Tapping the field makes it editable again after the buttons have taken its focus: the
        // keyboard is opened, focus is requested, and the cursor is placed after the last
        // character.
        myValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only use of the Context passed to the constructor, so that Context
                // must be able to supply the input-method service.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's state, so tapping the field while the
                // keyboard is already showing can hide it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                myValue.setFocusable(true);
                myValue.setFocusableInTouchMode(true);
                myValue.requestFocus();
                // Placing the cursor at the end means new digits are appended instead of inserted
                // at the tap point.
                myValue.setSelection(myValue.getText().length());
                myValue.invalidate();
            }
        });

        // Done, Next and Go from the keyboard make the field non-focusable again, so the next
        // button press parses the typed text. Returning false lets the framework's default
        // handling of the key still run.
        myValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    myValue.setFocusable(false);
                    myValue.setFocusableInTouchMode(false);
                }
                return false;
            }
        });

        // One tap subtracts one step and wraps below the bottom back to the top. A parse failure
        // is caught, and the finally block then steps from whatever value or dblValue already
        // holds.
        decreaseValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myValue.getText().toString().matches("")) {
                    myValue.setFocusable(false);
                    myValue.setFocusableInTouchMode(false);
                    try {
                        if((!myValue.getText().toString().contains(",") && !myValue.getText().toString().contains("."))) {
                            value = Integer.parseInt(myValue.getText().toString());
                        }else {
                            String workValue = myValue.getText().toString();
                            if (workValue.contains(",")){
                                workValue = myValue.getText().toString().replace(",",".");
                            }
                            dblValue = Double.parseDouble(workValue);
                        }
                    } catch (NumberFormatException e) {
                        // unparsable text keeps the previous value
                    } finally {
                        // "int" mode with values {0, 10}: "1" becomes "0", and "0", not above 0,
                        // wraps to "10".
                        if (chgValMethod.matches("int")) {
                            if (value > values[0]) {
                                myValue.setText(String.valueOf(decreaseInt(value)));
                            } else {
                                myValue.setText(String.valueOf(values[1]));
                            }
                        }else if (chgValMethod.matches("dbl")) {
                            // "dbl" mode with values {150, 300}: "15.1" becomes "15.0", and
                            // "15.0", not above 15.0, wraps to "30.0".
                            if  (dblValue > (double) values[0]/10){
                                myValue.setText(String.format(Locale.US,"%.1f",decreseDbl(dblValue)));
                            }else {
                                myValue.setText(String.format(Locale.US,"%.1f",(double) values[1]/10));
                            }
                        }else if (chgValMethod.matches("dbl3")) {
                            // "dbl3" mode subtracts 0.001 while above values[0]/1000 and prints
                            // three decimals. With values {0, 2000}, "0.002" becomes "0.001".
                            if  (dblValue > (double) values[0]/1000){
                                myValue.setText(String.format(Locale.US,"%.3f",decreseDbl_3(dblValue)));
                            }else {
                                myValue.setText(String.format(Locale.US,"%.3f",(double) values[0]/1000));
                            }
                        }
                    }
                }
            }

            // Step helpers local to this listener, returning the stepped number without writing to
            // the shared fields.
            private int decreaseInt(int value) {
                return --value;
            }
            private double decreseDbl(double value){
                return value-0.1;
            }
            private double decreseDbl_3(double value){
                return value-0.001;
            }
        });

        // Auto-repeat for the minus button. It uses the same thread, timer, flag and speed ladder
        // as the increase hold but steps downward and posts to handler.
        decreaseValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (!myValue.getText().toString().matches("")) {
                    myValue = (EditText) d.findViewById(R.id.et_number_picker_value);
                    Runnable runnable = new Runnable() {
                        public void run() {
                            final Timer timer = new Timer();
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    if (AUTOINCREASE_START) {
                                        // Same speed ladder as the increase hold: 4000 ms after
                                        // the press the period becomes 100, and 8000 ms after it
                                        // becomes 10. Each change cancels this timer and restarts
                                        // through performLongClick.
                                        if (SPEED > 10) {
                                            long time = System.currentTimeMillis();
                                            if (time - lastTime >= FIRST_SPEED && time - lastTime < SECONT_SPEED && SPEED > 100) {
                                                SPEED = 100;
                                                timer.cancel();
                                                timer.purge();
                                                v.performLongClick();
                                            } else if (time - lastTime >= SECONT_SPEED && time - lastTime < THIRD_SPEED && SPEED > 10) {
                                                SPEED = 10;
                                                timer.cancel();
                                                timer.purge();
                                                v.performLongClick();
                                            } else if (time - lastTime >= THIRD_SPEED) {
                                                SPEED = 5;
                                                timer.cancel();
                                                timer.purge();
                                                v.performLongClick();
                                            }
                                        }
                                        // The bundle is posted even when the parse fails; in that
                                        // case it holds a step computed from the previously stored
                                        // value.
                                        Bundle bundle = new Bundle();
                                        try {
                                            if((!myValue.getText().toString().contains(",") && !myValue.getText().toString().contains("."))) {
                                                value = Integer.parseInt(myValue.getText().toString());
                                            }else{
                                                String workValue = myValue.getText().toString();
                                                if (workValue.contains(",")){
                                                    workValue = myValue.getText().toString().replace(",",".");
                                                    dblValue = Double.parseDouble(workValue);
                                                }else{
                                                    dblValue = Double.parseDouble(workValue);
                                                }
                                            }

                                        } catch (NumberFormatException e) {
                                            // unparsable text keeps the previous value
                                        } finally {
                                            // "int" mode with values {0, 10}: "2" posts "1", and
                                            // "1" (still at least values[0] + 1) posts "0". From
                                            // "0" the else branch posts "1" and clears the flag,
                                            // so the repeat stops.
                                            if (chgValMethod.matches("int")) {
                                                if (value >= values[0] + 1) {
                                                    bundle.putString("myKey", String.valueOf(value - 1));
                                                } else {
                                                    bundle.putString("myKey", String.valueOf(values[0] + 1));
                                                    AUTOINCREASE_START = false;
                                                }
                                            } else if (chgValMethod.matches("dbl")) {
                                                // "dbl" mode in tenths: while above values[0]/10 +
                                                // 0.1 it posts the value minus 0.1. Otherwise it
                                                // posts that level and clears the flag. With values
                                                // {150, 300}, "15.3" posts "15.2".
                                                if (dblValue > ((double) values[0]/10 + 0.1)) {
                                                    bundle.putString("myKey", String.format(Locale.US,"%.1f",dblValue - 0.1).toString());
                                                } else {
                                                    bundle.putString("myKey", String.format(Locale.US,"%.1f", (double) values[0]/10 + 0.1).toString());
                                                    AUTOINCREASE_START = false;
                                                }
                                            } else if (chgValMethod.matches("dbl3")) {
                                                // "dbl3" mode applies the same rule in thousandths,
                                                // around values[0]/1000 + 0.001.
                                                if (dblValue > ((double) values[0]/1000 + 0.001)) {
                                                    bundle.putString("myKey", String.format(Locale.US,"%.3f",dblValue - 0.001).toString());
                                                } else {
                                                    bundle.putString("myKey", String.format(Locale.US,"%.3f", (double) values[0]/1000 + 0.001).toString());
                                                    AUTOINCREASE_START = false;
                                                }
                                            }
                                        }
                                        // Queued to handler in order, like the increase ticks, so
                                        // the UI thread applies each value.
                                        Message msg = handler.obtainMessage();
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    } else {
                                        timer.cancel();
                                    }
                                }

                            }, 100, SPEED);
                        }
                    };
                    Thread mythread = new Thread(runnable);
                    mythread.start();
                }
                // As with the increase hold, returning false lets one ordinary click step run when
                // the finger lifts.
                return false;
            }
        });

        // Press and release bookkeeping for the minus button, identical to the plus button's. Both
        // buttons share the same flag, speed and timestamp fields.
        decreaseValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });

        // Dismissing is the only close path left, because cancelable was turned off at the start.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * Built while this object is constructed, so the no-argument Handler binds to the Looper of
     * the constructing thread, normally the UI thread. The ticks from eanble's held buttons arrive
     * here. The target view is looked up by et_number_picker_value on each message, not taken from
     * myValue.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getString returns null when the bundle lacks "myKey". That happens when chgValMethod
            // matches none of the three modes, because then no branch puts a string.
            String gotVal = msg.getData().getString("myKey");
            TextView myTextView = d.findViewById(R.id.et_number_picker_value);
            myTextView.setText(gotVal);
        }
    };

    /**
     * Sets up hour and minute steppers. Hours run between values[0] and values[1] with two-digit
     * padding; minutes run 00 to 59 whatever the bounds. The two fields are not looked up here.
     * Each button's ACTION_DOWN finds its own field and nulls the other, and whichever of
     * myHourValue and myMinutesValue is non-null is the field timeHandler writes to.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void SpecialEanbleForTime() {
        d.setCancelable(false);
        // All four stepper ids and the cancel id must be in the layout, because a listener is set
        // on each of them without a null check.
        buttonCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
        increaseHourValue = (ImageButton) d.findViewById(R.id.ib_button_increase_hour);
        increaseMinutesValue = (ImageButton) d.findViewById(R.id.ib_button_increase_minutes);
        decreaseHourValue =  (ImageButton) d.findViewById(R.id.ib_button_decrease_hour);
        decreaseMinutesValue = (ImageButton) d.findViewById(R.id.ib_button_decrease_minutes);

        // Uses the myHourValue that this button's ACTION_DOWN assigned. The touch listener runs
        // before the view dispatches its click, so a real tap always has the field set.
        increaseHourValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myHourValue.setFocusable(false);
                myHourValue.setFocusableInTouchMode(false);
                // Integer.valueOf reads padded text like "08" as 8, so the zero padding written by
                // these listeners parses back cleanly.
                value = Integer.valueOf(myHourValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    if (value < values[1]) {
                        // The padding decision is based on the old value. "08" is 8 < 9, so it
                        // becomes "09"; "09" is not < 9, so it becomes "10". At values[1] the hour
                        // wraps to "00", for example "23" with values {0, 23}.
                        if (value < 9) {
                            myHourValue.setText("0" + String.valueOf(increaseInt(value)));
                        } else
                            myHourValue.setText(String.valueOf(increaseInt(value)));
                    } else
                        myHourValue.setText("00");
                }
            }

            private int increaseInt(int value){
                return ++value;
            }
        });
        // Auto-repeat for the hour field, using the same thread, timer and speed ladder as eanble.
        // Reaching the top wraps instead of clearing the flag, so a held button cycles until it is
        // released.
        increaseHourValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                myHourValue.setFocusable(false);
                myHourValue.setFocusableInTouchMode(false);
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START ) {
                                    // Speed-up check: 4000 ms into the hold the period becomes
                                    // 100, and 8000 ms in it becomes 10. Each change restarts the
                                    // timer through performLongClick.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime  >= FIRST_SPEED && time - lastTime  < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime  >= SECONT_SPEED && time - lastTime  < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if ((time - lastTime) >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    // The field is read again on every tick, so each step starts
                                    // from the text timeHandler last wrote.
                                    value = Integer.parseInt(myHourValue.getText().toString());
                                    // Same padding and wrap rules as the hour tap: "08" posts
                                    // "09", "09" posts "10", and the top value posts "00".
                                    if (chgValMethod.matches("int")) {
                                        if (value < values[1]) {
                                            if (value < 9) {
                                                bundle.putString("myKey", "0" + String.valueOf(value + 1));
                                            } else {
                                                bundle.putString("myKey", String.valueOf(value + 1));
                                            }
                                        } else {
                                            bundle.putString("myKey", "00");
                                        }
                                    }
                                    // timeHandler delivers the text to whichever field the last
                                    // ACTION_DOWN selected, here the hour field.
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }

                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // ACTION_DOWN also selects the target field. If myHourValue is null, on the first press or
        // after a minutes button was used, it is looked up and myMinutesValue is nulled, so
        // timeHandler writes hours. Flag and timing handling match eanble's buttons.
        increaseHourValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myHourValue == null) {
                            myHourValue = (EditText) d.findViewById(R.id.et_number_picker_hour_value);
                            myMinutesValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });

        // The padding decision is based on the old value. "10" is 10 < 11, so it becomes "09";
        // "11" becomes "10"; "01" becomes "00". At values[0] the hour wraps to
        // String.valueOf(values[1]) with no padding, for example "23" for values {0, 23}.
        decreaseHourValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHourValue.setFocusable(false);
                myHourValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myHourValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    if (value > values[0]) {
                        if (value < 11) {
                            myHourValue.setText("0" + String.valueOf(decreaseInt(value)));
                        } else {
                            myHourValue.setText(String.valueOf(decreaseInt(value)));
                        }
                    } else {
                        myHourValue.setText(String.valueOf(values[1]));
                    }
                }
            }
            private int decreaseInt(int value) {
                return --value;
            }
        });

        // Auto-repeat downward for hours. At or below values[0] it posts the fixed text "24", not
        // the value of values[1], and keeps cycling while the flag stays true.
        decreaseHourValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START) {
                                    // The same speed ladder as every other held button: thresholds
                                    // measured from lastTime, with a timer restart through
                                    // performLongClick on each change.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime >= FIRST_SPEED && time - lastTime < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= SECONT_SPEED && time - lastTime < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myHourValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Examples: "12" posts "11", and "10" posts "09" because
                                        // the padding uses the old value being under 11.
                                        if (value > values[0]) {
                                            if (value < 11) {
                                                bundle.putString("myKey", "0" + String.valueOf((value - 1)));
                                            } else {
                                                bundle.putString("myKey", String.valueOf((value - 1)));
                                            }
                                        } else
                                            bundle.putString("myKey", "24");
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }
                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // On press, selects the hour field for timeHandler and nulls the minutes field. On
        // release, stops the repeat and resets SPEED.
        decreaseHourValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myHourValue == null) {
                            myHourValue = (EditText) d.findViewById(R.id.et_number_picker_hour_value);
                            myMinutesValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });
        // Minutes use a fixed 00–59 range and ignore values. Here the padding is decided from the
        // new value: "08" becomes "09", "09" becomes "10", and "59" wraps to "00".
        increaseMinutesValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMinutesValue.setFocusable(false);
                myMinutesValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myMinutesValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    // Needs myMinutesValue from this button's ACTION_DOWN; in that case
                    // myHourValue has just been nulled, so timeHandler also targets minutes.
                    if (value < 59) {
                        int val = increaseInt(value);
                        if (val < 10) {
                            myMinutesValue.setText("0" + val);
                        } else
                            myMinutesValue.setText(String.valueOf(val));
                    } else
                        myMinutesValue.setText("00");
                }
            }

            private int increaseInt(int value) {
                return ++value;
            }
        });
        // Auto-repeat upward for minutes. It cycles 00 to 59 and back while held, and never clears
        // the flag on its own.
        increaseMinutesValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                myMinutesValue.setFocusable(false);
                myMinutesValue.setFocusableInTouchMode(false);
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START ) {
                                    // Speed-up check shared with the other buttons; thresholds are
                                    // milliseconds since lastTime.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime  >= FIRST_SPEED && time - lastTime  < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime  >= SECONT_SPEED && time - lastTime  < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if ((time - lastTime) >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myMinutesValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Example: "58" posts "59", and "59" posts "00". j is
                                        // padded when under 10, so "09" steps to "10".
                                        if (value < 59) {
                                            int j = value + 1;
                                            if (j < 10) {
                                                bundle.putString("myKey", "0" + String.valueOf(j));
                                            } else {
                                                bundle.putString("myKey", String.valueOf(j));
                                            }
                                        } else {
                                            bundle.putString("myKey", "00");
                                        }
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }

                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // On press, selects the minutes field and nulls myHourValue so timeHandler writes minutes.
        // On release, clears the flag and restores SPEED.
        increaseMinutesValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myMinutesValue == null) {
                            myMinutesValue = (EditText) d.findViewById(R.id.et_number_picker_minutes_value);
                            myHourValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });

        // Padding is decided from the new value: "10" becomes "09", "01" becomes "00", and "00"
        // wraps to "59".
        decreaseMinutesValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMinutesValue.setFocusable(false);
                myMinutesValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myMinutesValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    if (value > 0) {
                        int val = decreaseInt(value);
                        if (val < 10) {
                            myMinutesValue.setText("0" + String.valueOf(val));
                        } else {
                            myMinutesValue.setText(String.valueOf(val));
                        }
                    } else {
                        myMinutesValue.setText("59");
                    }
                }
            }
            private int decreaseInt(int value) {
                return --value;
            }
        });

        // Auto-repeat downward for minutes. It wraps from "00" to "59" and keeps running until
        // release.
        decreaseMinutesValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START) {
                                    // Same speed ladder as the other held buttons.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime >= FIRST_SPEED && time - lastTime < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= SECONT_SPEED && time - lastTime < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myMinutesValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Example: "10" posts "09", and "00" posts "59".
                                        if (value > 0) {
                                            int j = value - 1;
                                            if (j < 10) {
                                                bundle.putString("myKey", "0" + String.valueOf(j));
                                            } else {
                                                bundle.putString("myKey", String.valueOf(j));
                                            }
                                        } else
                                            bundle.putString("myKey", "59");
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }
                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // Selects the minutes field on press and ends the repeat on release, like the
        // increase-minutes button.
        decreaseMinutesValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myMinutesValue == null) {
                            myMinutesValue = (EditText) d.findViewById(R.id.et_number_picker_minutes_value);
                            myHourValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });
        // Closes the dialog; with cancelable turned off, this button is the exit.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * Applies each text posted by the time and date steppers. After any button has been pressed,
     * the touch handlers leave exactly one of myHourValue and myMinutesValue non-null, and that
     * one is the field updated here.
     */
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String gotVal = msg.getData().getString("myKey");
            // myHourValue is non-null only while the hour field is the selected one; otherwise the
            // text goes to the minutes field.
            if(myHourValue != null) {
                myHourValue.setText(gotVal);
            } else {
                myMinutesValue.setText(gotVal);
            }
        }
    };

    /**
     * Same wiring as SpecialEanbleForTime, posting through timeHandler, with different wrap rules.
     * The first field wraps to "01" above values[1]. The second counts up to 31 and wraps to "01",
     * and counts down through "00" before wrapping to "31".
     */
    public void SpecialEanbleForDate() {
        d.setCancelable(false);
        // All four stepper ids and the cancel id must exist in this layout, because each result
        // gets a listener with no null check.
        buttonCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
        increaseHourValue = (ImageButton) d.findViewById(R.id.ib_button_increase_hour);
        increaseMinutesValue = (ImageButton) d.findViewById(R.id.ib_button_increase_minutes);
        decreaseHourValue =  (ImageButton) d.findViewById(R.id.ib_button_decrease_hour);
        decreaseMinutesValue = (ImageButton) d.findViewById(R.id.ib_button_decrease_minutes);

        // Relies on this button's ACTION_DOWN having set myHourValue before the click is
        // dispatched.
        increaseHourValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myHourValue.setFocusable(false);
                myHourValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myHourValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    // With values {1, 12}: "08" becomes "09", "09" becomes "10", and "12" wraps to
                    // "01".
                    if (value < values[1]) {
                        if (value < 9) {
                            myHourValue.setText("0" + String.valueOf(increaseInt(value)));
                        } else
                            myHourValue.setText(String.valueOf(increaseInt(value)));
                    } else
                        myHourValue.setText("01");
                }
            }

            private int increaseInt(int value){
                return ++value;
            }
        });
        // Auto-repeat upward for the first field, wrapping to "01" past values[1] and cycling
        // until release.
        increaseHourValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                myHourValue.setFocusable(false);
                myHourValue.setFocusableInTouchMode(false);
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START ) {
                                    // The usual speed ladder: 100 ms from 4000 ms into the hold
                                    // and 10 ms from 8000 ms, each change restarting the timer.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime  >= FIRST_SPEED && time - lastTime  < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime  >= SECONT_SPEED && time - lastTime  < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if ((time - lastTime) >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myHourValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Same rule as the tap: "09" posts "10", and the top value
                                        // posts "01".
                                        if (value < values[1]) {
                                            if (value < 9) {
                                                bundle.putString("myKey", "0" + String.valueOf(value + 1));
                                            } else {
                                                bundle.putString("myKey", String.valueOf(value + 1));
                                            }
                                        } else {
                                            bundle.putString("myKey", "01");
                                        }
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }

                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // On press, selects the first field for timeHandler and nulls the second. On release,
        // clears the flag and restores SPEED to 300.
        increaseHourValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myHourValue == null) {
                            myHourValue = (EditText) d.findViewById(R.id.et_number_picker_hour_value);
                            myMinutesValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });

        // Padding is based on the old value being under 11. With values {1, 12}: "10" becomes
        // "09", and "01", not above 1, wraps to "12".
        decreaseHourValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHourValue.setFocusable(false);
                myHourValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myHourValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    if (value > values[0]) {
                        if (value < 11) {
                            myHourValue.setText("0" + String.valueOf(decreaseInt(value)));
                        } else {
                            myHourValue.setText(String.valueOf(decreaseInt(value)));
                        }
                    } else {
                        myHourValue.setText(String.valueOf(values[1]));
                    }
                }
            }
            private int decreaseInt(int value) {
                return --value;
            }
        });

        // Auto-repeat downward for the first field. Unlike the tap, it does not wrap.
        decreaseHourValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START) {
                                    // Same speed ladder as the other held buttons.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime >= FIRST_SPEED && time - lastTime < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= SECONT_SPEED && time - lastTime < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myHourValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Steps down while the value is above values[0] + 1;
                                        // otherwise it posts "01". With values {1, 12}: "03" posts
                                        // "02", and "02" posts "01". From then on every tick posts
                                        // "01" until release.
                                        if (value > values[0]+1) {
                                            if (value < 11) {
                                                bundle.putString("myKey", "0" + String.valueOf((value - 1)));
                                            } else {
                                                bundle.putString("myKey", String.valueOf((value - 1)));
                                            }
                                        } else
                                            bundle.putString("myKey", "01");
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }
                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // On press, selects the first field and nulls the second. On release, stops the repeat and
        // resets SPEED.
        decreaseHourValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myHourValue == null) {
                            myHourValue = (EditText) d.findViewById(R.id.et_number_picker_hour_value);
                            myMinutesValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });
        // The second field counts up to 31 regardless of values and wraps to "01". "09" becomes
        // "10", and "31" becomes "01".
        increaseMinutesValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMinutesValue.setFocusable(false);
                myMinutesValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myMinutesValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    if (value < 31) {
                        int val = increaseInt(value);
                        if (val < 10) {
                            myMinutesValue.setText("0" + val);
                        } else
                            myMinutesValue.setText(String.valueOf(val));
                    } else
                        myMinutesValue.setText("01");
                }
            }

            private int increaseInt(int value) {
                return ++value;
            }
        });
        // Auto-repeat upward for the second field, cycling up to 31 and back to "01" while held.
        increaseMinutesValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                myMinutesValue.setFocusable(false);
                myMinutesValue.setFocusableInTouchMode(false);
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START ) {
                                    // Same speed ladder: thresholds are milliseconds since
                                    // lastTime.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime  >= FIRST_SPEED && time - lastTime  < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime  >= SECONT_SPEED && time - lastTime  < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if ((time - lastTime) >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myMinutesValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Example: "30" posts "31", and "31" posts "01".
                                        if (value < 31) {
                                            int j = value + 1;
                                            if (j < 10) {
                                                bundle.putString("myKey", "0" + String.valueOf(j));
                                            } else {
                                                bundle.putString("myKey", String.valueOf(j));
                                            }
                                        } else {
                                            bundle.putString("myKey", "0" + String.valueOf(1));
                                        }
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }

                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // On press, selects the second field and nulls the first so timeHandler writes there. On
        // release, ends the repeat.
        increaseMinutesValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myMinutesValue == null) {
                            myMinutesValue = (EditText) d.findViewById(R.id.et_number_picker_minutes_value);
                            myHourValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });

        // Steps down while above 0 and pads results under 10. "10" becomes "09", "01" becomes
        // "00", and "00" wraps to "31".
        decreaseMinutesValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMinutesValue.setFocusable(false);
                myMinutesValue.setFocusableInTouchMode(false);
                value = Integer.parseInt(myMinutesValue.getText().toString());
                if (chgValMethod.matches("int")) {
                    if (value > 0) {
                        int val = decreaseInt(value);
                        if (val < 10) {
                            myMinutesValue.setText("0" + String.valueOf(val));
                        } else {
                            myMinutesValue.setText(String.valueOf(val));
                        }
                    } else {
                        myMinutesValue.setText("31");
                    }
                }
            }
            private int decreaseInt(int value) {
                return --value;
            }
        });

        // Auto-repeat downward for the second field, using the same wrap as the tap.
        decreaseMinutesValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (AUTOINCREASE_START) {
                                    // Same speed ladder as the other held buttons.
                                    if (SPEED > 10) {
                                        long time = System.currentTimeMillis();
                                        if (time - lastTime >= FIRST_SPEED && time - lastTime < SECONT_SPEED && SPEED > 100) {
                                            SPEED = 100;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= SECONT_SPEED && time - lastTime < THIRD_SPEED && SPEED > 10) {
                                            SPEED = 10;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        } else if (time - lastTime >= THIRD_SPEED) {
                                            SPEED = 5;
                                            timer.cancel();
                                            timer.purge();
                                            v.performLongClick();
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    value = Integer.parseInt(myMinutesValue.getText().toString());
                                    if (chgValMethod.matches("int")) {
                                        // Example: "01" posts "00", and "00" posts "31" without
                                        // padding.
                                        if (value > 0) {
                                            int val = value - 1;
                                            if (val < 10) {
                                                bundle.putString("myKey", "0" + String.valueOf(val));
                                            } else {
                                                bundle.putString("myKey", String.valueOf(val));
                                            }
                                        } else
                                            bundle.putString("myKey", String.valueOf(31));
                                    }
                                    Message msg = timeHandler.obtainMessage();
                                    msg.setData(bundle);
                                    timeHandler.sendMessage(msg);
                                } else {
                                    timer.cancel();
                                }
                            }
                        }, 100, SPEED);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return false;
            }
        });
        // On press, selects the second field for timeHandler. On release, clears the flag and
        // resets SPEED.
        decreaseMinutesValue.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(myMinutesValue == null) {
                            myMinutesValue = (EditText) d.findViewById(R.id.et_number_picker_minutes_value);
                            myHourValue = null;
                        }
                        lastTime = System.currentTimeMillis();
                        AUTOINCREASE_START = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AUTOINCREASE_START = false;
                        lastTime = System.currentTimeMillis();
                        SPEED = 300;
                        break;
                    }
                }
                return false;
            }
        });
        // Closes the dialog, the only exit once cancelable is off.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }
}
