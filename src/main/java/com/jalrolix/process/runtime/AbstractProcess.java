/*
 * Runs a subclass's work on its own thread: startProcess starts the thread, and run() calls
 * preProcess once, then calls elmProcess over and over while the process is enabled and not
 * suspended. Control methods called from other threads change three flags, _enabled, _setSuspend
 * and _isProcessRun, and the worker reports each change of state with notifyAll on _eventObject.
 * Callers then wait in one second slices until _isProcessRun reaches the state they asked for.
 * startTaskCallback runs only after a successful start, and stopTaskCallback only after a
 * successful stop. Subclasses supply the work, parameters, status and commands through the
 * abstract methods.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.log.ILogContainer;
import com.jalrolix.process.runtime.entity.ActionResultMessage;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;

import java.util.List;
import java.util.Map;

/*
 * Class thread xử lý.
 * Được kế thừa với từng thread xử lý cụ thể khác nhau
 */
public abstract class AbstractProcess extends Thread implements Cloneable {

    /**
     * True from startProcess until stopProcess or setStop; once it is false, the worker's next
     * loop pass clears the other flags and ends the thread.
     */
    protected boolean _enabled = false;
    /**
     * Only the worker sets this to true, when it enters its working state; the control methods
     * poll it to learn that a request has taken effect.
     */
    protected boolean _isProcessRun = false;
    /**
     * Suspend request; the worker checks it only between elmProcess calls, so a running call
     * finishes before the suspend takes effect.
     */
    private boolean _setSuspend = false;
    /**
     * Monitor for every handshake; each wait on it times out after one second, so a missed
     * notifyAll only delays a waiter.
     */
    private final Object _eventObject = new Object();
    protected ILogContainer logContainer;

    public abstract boolean preProcess() throws Exception;

    public abstract void elmProcess() throws Exception;

    public abstract List<ProcessParameterItem> getParameterConfig();

    public abstract List<ProcessParameterItem> getNewParameterConfig();

    public abstract ActionResultMessage setParameterConfig(Map<String, Object> extParams);

    public abstract ActionResultMessage setNewParameterConfig(Map<String, Object> extParams);

    public abstract Map<String, Object> getProcessStatus();

    public abstract void commandActionNonValue(String[] commandParams);

    public abstract Object commandAction(String[] commandParams);

    public abstract void removeTaskCallBack();

    public abstract void startTaskCallback();

    public abstract void stopTaskCallback();

    public abstract AbstractProcess cloneProcess();

    public boolean isRunning() {
        return _isProcessRun;
    }

    /**
     * Clears the suspend flag, wakes the worker, then blocks in one second waits until the worker
     * marks itself running again; returns false if that wait is interrupted or the worker thread
     * is not alive.
     */
    public boolean resumeProcess() {
        // If the worker is already running, this only logs and reports success.
        if (_isProcessRun) {
            logContainer.info("process " + getName() + " is resuming...");
        } else {
            try {
                // Clearing the flag is what lets the worker leave its suspend loop; the notify
                // only cuts its one second wait short.
                _setSuspend = false;
                synchronized (_eventObject) {
                    _eventObject.notifyAll();
                }
                while (!_isProcessRun) {
                    if (!isAlive()) {
                        return false;
                    }
                    synchronized (_eventObject) {
                        _eventObject.wait(1000);
                    }
                }
            } catch (Exception ex) {
                outputErrorLog(ex);
                return false;
            }
        }
        return true;
    }

    public ILogContainer getLogContainer() {
        return logContainer;
    }

    public void setLogContainer(ILogContainer logContainer) {
        this.logContainer = logContainer;
    }

    /**
     * Only acts when the process has never been enabled and is not running; it blocks until run()
     * sets _isProcessRun, and returns false if the thread ends first, as when preProcess fails.
     */
    public boolean startProcess() {
        if (!_enabled && !_isProcessRun) {
            _enabled = true;
            _isProcessRun = false;
            _setSuspend = false;
            this.start();
            while (!_isProcessRun) {
                if (!isAlive()) {
                    return false;
                }
                try {
                    synchronized (_eventObject) {
                        _eventObject.wait(1000);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // The callback runs on the caller's thread, after the worker has confirmed it is
            // running.
            startTaskCallback();
            return true;
        }
        return false;
    }

    /**
     * Returns false unless the process was started; otherwise it blocks until the worker leaves
     * its working state, then runs stopTaskCallback.
     */
    public boolean stopProcess() {
        if (_enabled) {
            _enabled = false;
            // Clearing the suspend flag as well wakes a suspended worker out of its wait loop, so
            // it can see that _enabled is false and end.
            _setSuspend = false;
            synchronized (_eventObject) {
                _eventObject.notifyAll();
            }

            while (_isProcessRun) {
                synchronized (_eventObject) {
                    try {
                        _eventObject.wait(1000);
                    } catch (InterruptedException ex) {
                        // An interrupted wait returns false, and stopTaskCallback is then not run.
                        outputErrorLog(ex);
                        return false;
                    }
                }
            }

            stopTaskCallback();
            return true;
        }
        return false;
    }

    public boolean suspendProcess() {
        // If _isProcessRun is already false, the loop is skipped and true is returned at once.
        _setSuspend = true;
        while (_isProcessRun) {
            synchronized (_eventObject) {
                try {
                    _eventObject.wait(1000);
                } catch (InterruptedException ex) {
                    outputErrorLog(ex);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void run() {
        try {
            // A false result or an exception from preProcess is logged and stop() ends this thread
            // before the loop starts, so startProcess sees !isAlive() and returns false.
            if (!preProcess()) {
                outputErrorLog(new Exception("Can't preProcess of process " + getProcessCode()));
                stop();
            }
            else {
                // This notify only wakes waiters early; startProcess keeps waiting until the loop
                // below sets _isProcessRun.
                synchronized (_eventObject) {
                    _eventObject.notifyAll();
                }
            }
        } catch (Exception ex) {
            outputErrorLog(ex);
            stop();
        }

        // Each pass takes one of three paths: not enabled, which ends the thread; suspended, which
        // waits; or running, which calls elmProcess once.
        while (true) {
            if (_enabled) {
                //kiểm tra có set treo không
                if (_setSuspend) {
                    //nếu đang chạy thì set biến chạy là false
                    if (_isProcessRun) {
                        // Dropping this flag is what suspendProcess waits for.
                        _isProcessRun = false;
                    }
                    //thông báo thay đổi trạng thái
                    synchronized (_eventObject) {
                        _eventObject.notifyAll();
                    }
                    // Stays here until resumeProcess or stopProcess clears _setSuspend; an
                    // InterruptedException is printed and the wait goes on.
                    while (_setSuspend) {
                        synchronized (_eventObject) {
                            try {
                                _eventObject.wait(1000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    if (!_isProcessRun) {
                        // Reached on the first pass after start and after each resume; the notify
                        // releases waiters in startProcess and resumeProcess.
                        _isProcessRun = true;
                        //thông báo thay đổi trạng thái
                        synchronized (_eventObject) {
                            _eventObject.notifyAll();
                        }
                    }
                    try {
                        // Called again on every pass with no pause between calls, so any pacing
                        // has to be done inside elmProcess.
                        elmProcess();
                    } catch (Exception ex) {
                        // A failure in elmProcess is logged, the running flag is cleared and the
                        // thread ends.
                        outputErrorLog(ex);
                        _isProcessRun = false;
                        stop();
                    }
                }
            }
            else {
                // Clearing both flags ends stopProcess's wait loop; the thread then ends.
                _setSuspend = false;
                _isProcessRun = false;
                //thông báo thay đổi trạng thái
                synchronized (_eventObject) {
                    _eventObject.notifyAll();
                }
                stop();
            }
        }
    }

    private void outputErrorLog(Exception ex) {
        // Writes the message, then one error line per stack frame with its class, method and line
        // number; writes nothing when no log container is set.
        if (logContainer != null) {
            logContainer.error(ex.getMessage());
            for (StackTraceElement elem : ex.getStackTrace()) {
                logContainer.error("Class:" + elem.getClassName()
                        + " method:" + elem.getMethodName() + " line Number:" + elem.getLineNumber());
            }
        }

    }

    public AbstractProcess() {

        _enabled = false;
        _setSuspend = false;
        _isProcessRun = false;

    }

    public AbstractProcess(String name) {
        super(name);
        setName(name);

        _enabled = false;
        _setSuspend = false;
        _isProcessRun = false;
    }

    public String getProcessCode() {
        // The Thread id as a decimal string, e.g. an id of 42 gives "42".
        return this.getId() + "";
    }

    public boolean isStarted() {
        return _enabled;
    }

    //stop from inside process
    public void setStop() {
        // The worker sees this on its next loop pass and ends the thread; stopTaskCallback is not
        // run on this path.
        _enabled = false;
    }

    //suspend from inside process
    public void setSuspend() {
        // Takes effect on the worker's next loop pass, after the current elmProcess call returns;
        // resumeProcess clears it.
        this._setSuspend = true;
    }
}
