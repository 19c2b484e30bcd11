/*
 * Runs a primary Glide request and starts a fallback request only after the primary reports
 * failure, and reports to an optional parent coordinator. Children ask this object for permission
 * through canSetImage and its siblings, which admit the primary at any time and the fallback only
 * once the primary has FAILED. State is read and written under the requestLock passed in by the
 * caller. setRequests must come before any lifecycle call, since the child fields are used without
 * null checks.
 */
package com.pd.sdk;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

public final class CoordinatedRequest implements RequestCoordinator, Request {
    /**
     * Monitor passed in by the caller that guards primaryState and fallbackState; every public
     * method except isEquivalentTo and setRequests synchronizes on it.
     */
    private final Object requestLock;
    @Nullable
    private final RequestCoordinator parent;
    private volatile Request primaryRequest;
    private volatile Request fallbackRequest;

    /**
     * Both states start CLEARED, so a new coordinator reports isCleared true and isRunning false
     * until begin.
     */
    @GuardedBy("requestLock")
    private RequestState primaryState;
    @GuardedBy("requestLock")
    private RequestState fallbackState;

    public CoordinatedRequest(Object requestLock, @Nullable RequestCoordinator parent) {
        this.primaryState = RequestState.CLEARED;
        this.fallbackState = RequestState.CLEARED;
        this.requestLock = requestLock;
        this.parent = parent;
    }

    public void setRequests(Request primary, Request fallback) {
        this.primaryRequest = primary;
        this.fallbackRequest = fallback;
    }

    @GuardedBy("requestLock")
    private boolean isValidRequest(Request request) {
        // The fallback gains permission only after the primary has failed: while the primary is
        // RUNNING the fallback is refused, and after onRequestFailed(primary) both are accepted.
        return request.equals(this.primaryRequest) || this.primaryState == RequestState.FAILED && request.equals(this.fallbackRequest);
    }

    @GuardedBy("requestLock")
    private boolean parentCanSetImage() {
        // With no parent this coordinator is the top of the chain, so each parentCan check passes.
        return this.parent == null || this.parent.canSetImage(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyStatusChanged() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyCleared() {
        return this.parent == null || this.parent.canNotifyCleared(this);
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (this.requestLock) {
            return this.parentCanSetImage() && this.isValidRequest(request);
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (this.requestLock) {
            return this.parentCanNotifyStatusChanged() && this.isValidRequest(request);
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (this.requestLock) {
            return this.primaryState == RequestState.SUCCESS || this.fallbackState == RequestState.SUCCESS;
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (this.requestLock) {
            // Walks up the parent links recursively until a coordinator without a parent answers.
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.requestLock) {
            return this.primaryRequest.isAnyResourceSet() || this.fallbackRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (this.requestLock) {
            return this.parentCanNotifyCleared() && this.isValidRequest(request);
        }
    }

    @Override
    public void begin() {
        synchronized (this.requestLock) {
            // A second begin while the primary is RUNNING is ignored, and begin never starts the
            // fallback directly, so after a pause it restarts only the primary.
            if (this.primaryState != RequestState.RUNNING) {
                this.primaryState = RequestState.RUNNING;
                this.primaryRequest.begin();
            }

        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.requestLock) {
            // Any request other than the fallback is treated as the primary failing, and the
            // fallback is not started again while it is RUNNING.
            if (!request.equals(this.fallbackRequest)) {
                this.primaryState = RequestState.FAILED;
                if (this.fallbackState != RequestState.RUNNING) {
                    this.fallbackState = RequestState.RUNNING;
                    this.fallbackRequest.begin();
                }

            } else {
                this.fallbackState = RequestState.FAILED;
                // Only the fallback's failure reaches the parent, because a primary failure is
                // absorbed by starting the fallback.
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }

            }
        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        if (!(other instanceof CoordinatedRequest)) {
            return false;
        } else {
            CoordinatedRequest that = (CoordinatedRequest) other;
            return this.primaryRequest.isEquivalentTo(that.primaryRequest) && this.fallbackRequest.isEquivalentTo(that.fallbackRequest);
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.requestLock) {
            if (request.equals(this.primaryRequest)) {
                this.primaryState = RequestState.SUCCESS;
            } else if (request.equals(this.fallbackRequest)) {
                this.fallbackState = RequestState.SUCCESS;
            }

            // Success of either child is passed up, and so is an unrecognized request, which
            // changes neither state.
            if (this.parent != null) {
                this.parent.onRequestSuccess(this);
            }

        }
    }

    @Override
    public void clear() {
        synchronized (this.requestLock) {
            this.primaryState = RequestState.CLEARED;
            this.primaryRequest.clear();
            // The fallback is cleared only if it has left CLEARED, which skips a fallback that
            // never started.
            if (this.fallbackState != RequestState.CLEARED) {
                this.fallbackState = RequestState.CLEARED;
                this.fallbackRequest.clear();
            }

        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.requestLock) {
            return this.primaryState == RequestState.RUNNING || this.fallbackState == RequestState.RUNNING;
        }
    }

    @Override
    public void pause() {
        synchronized (this.requestLock) {
            // Only RUNNING children move to PAUSED; a FAILED or SUCCESS state is kept.
            if (this.primaryState == RequestState.RUNNING) {
                this.primaryState = RequestState.PAUSED;
                this.primaryRequest.pause();
            }

            if (this.fallbackState == RequestState.RUNNING) {
                this.fallbackState = RequestState.PAUSED;
                this.fallbackRequest.pause();
            }

        }
    }

    @Override
    public boolean isCleared() {
        synchronized (this.requestLock) {
            return this.primaryState == RequestState.CLEARED && this.fallbackState == RequestState.CLEARED;
        }
    }
}
