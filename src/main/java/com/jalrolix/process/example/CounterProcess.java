/*
 * A sample process that counts upward: each elmProcess step increments a counter, logs the new
 * value and sleeps for the interval. The interval is its one parameter, named "Interval". It is
 * read through the parameter-config methods and written through setParameterConfig, which rejects
 * values that are not positive numbers. getProcessStatus reports it alongside the count. The
 * commands "reset" and "add n" can change the count while steps run, so the count is an AtomicLong
 * and the interval is volatile. cloneProcess carries only the interval, so a copy counts again
 * from zero.
 */
package com.jalrolix.process.example;

import com.jalrolix.process.runtime.AbstractProcess;
import com.jalrolix.process.runtime.entity.ActionResultMessage;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sample process: counts up by one every Interval milliseconds and logs each step.
 */
public class CounterProcess extends AbstractProcess {

    /**
     * Shared by the step, the commands and the status call; atomic updates keep an "add" from
     * losing a concurrent increment.
     */
    private final AtomicLong count = new AtomicLong();
    /**
     * Milliseconds slept after each step; setParameterConfig only ever replaces it with a positive
     * value.
     */
    private volatile long interval = 1000;

    public CounterProcess() {
        super("Counter");
    }

    @Override
    public boolean preProcess() throws Exception {
        // Always returns true, so this process never refuses to start on its own account.
        logContainer.info("counter ready, interval " + interval + " ms");
        return true;
    }

    @Override
    public void elmProcess() throws Exception {
        // incrementAndGet makes the first logged value 1, not 0.
        logContainer.info("count " + count.incrementAndGet());
        // The sleep comes after the log line, so one step lasts roughly one interval; an interrupt
        // ends it with InterruptedException thrown out of the step.
        Thread.sleep(interval);
    }

    @Override
    public List<ProcessParameterItem> getParameterConfig() {
        List<ProcessParameterItem> items = new ArrayList<ProcessParameterItem>();
        ProcessParameterItem item = new ProcessParameterItem();
        item.setParameterName("Interval");
        // The long is autoboxed to a Long, so callers see 20L rather than the string "20" they may
        // have passed in.
        item.setParameterValue(interval);
        items.add(item);
        return items;
    }

    @Override
    public List<ProcessParameterItem> getNewParameterConfig() {
        return getParameterConfig();
    }

    @Override
    public ActionResultMessage setParameterConfig(Map<String, Object> extParams) {
        ActionResultMessage result = new ActionResultMessage();
        try {
            // A null map or a missing key leaves the interval unchanged and still reports success.
            if (extParams != null && extParams.get("Interval") != null) {
                // toString and trim accept a number or text such as " 200 "; text like "soon"
                // throws NumberFormatException, which is turned into a failed result below.
                long value = Long.parseLong(extParams.get("Interval").toString().trim());
                // Zero and negatives take the same exception path, so the caller gets a message
                // instead of a stuck or busy loop.
                if (value <= 0) {
                    throw new NumberFormatException("Interval must be positive: " + value);
                }
                // Assigned only after every check passes, so a refused value keeps the old
                // interval.
                interval = value;
            }
            result.setResult(true);
            result.setMessage("Interval " + interval + " ms");
        } catch (NumberFormatException ex) {
            result.setResult(false);
            result.setMessage(ex.getMessage());
        }
        return result;
    }

    @Override
    public ActionResultMessage setNewParameterConfig(Map<String, Object> extParams) {
        return setParameterConfig(extParams);
    }

    @Override
    public Map<String, Object> getProcessStatus() {
        Map<String, Object> status = new HashMap<String, Object>();
        status.put("Count", count.get());
        status.put("Interval", interval);
        return status;
    }

    /**
     * "reset" sets the count back to 0.
     */
    @Override
    public void commandActionNonValue(String[] commandParams) {
        // Only an exact "reset" as the first word acts; anything else, including null or empty
        // params, is ignored without a message.
        if (commandParams != null && commandParams.length > 0 && "reset".equals(commandParams[0])) {
            count.set(0);
            logContainer.info("count reset");
        }
    }

    /**
     * "add n" adds n to the count and returns the new count; any other command returns null.
     */
    @Override
    public Object commandAction(String[] commandParams) {
        if (commandParams != null && commandParams.length > 1 && "add".equals(commandParams[0])) {
            // Atomic, so count 0 plus "add 5" returns 5; a negative n subtracts, and a non-numeric
            // n throws NumberFormatException out of the method.
            long value = count.addAndGet(Long.parseLong(commandParams[1]));
            logContainer.info("count set to " + value);
            return value;
        }
        return null;
    }

    @Override
    public void removeTaskCallBack() {
        logContainer.info("counter removed at " + count.get());
    }

    @Override
    public void startTaskCallback() {
        logContainer.info("counter started");
    }

    @Override
    public void stopTaskCallback() {
        logContainer.info("counter stopped at " + count.get());
    }

    @Override
    public AbstractProcess cloneProcess() {
        // The copy's count starts at 0; only the interval is carried over.
        CounterProcess copy = new CounterProcess();
        copy.interval = interval;
        return copy;
    }
}
