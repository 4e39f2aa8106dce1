/*
 * Holds one priority request registered with WifiPriorityHub.INSTANCE. requestPriority stores the
 * wanted priority and submits a waiter on the hub's executor; the waiter listens for hub priority
 * changes, asks the hub to recompute and completes the returned future once
 * isHigherPriority(wanted, received) is false. close resets the priority to PRIORITY_OFF and
 * releases the claim; finalize does the same for a claim still registered when collected.
 */
package com.norlavik.radio;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.Closeable;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A claim with a priority and a reserved age, registered at the {@link WifiPriorityHub}.
 */
public class Claim implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(new Object() {
  }.getClass().getEnclosingClass());

  /**
   * Priority of this claim
   */
  public volatile Priority priority = Priority.PRIORITY_OFF;
  /**
   * Maximum age of reserved packets
   */
  final int reservedAge;

  /**
   * Always the singleton hub, used for membership checks and release.
   */
  private WifiPriorityHub registry;

  @Override
  public String toString() {
    return "Claim [claimPriority=" + priority + ", reservedAge="
        + reservedAge + "]";
  }

  /**
   * True while the hub's claim collection holds this instance; false after close.
   */
  public boolean isRegistered() {
    return this.registry.getClaims().contains(this);
  }

  /**
   * A negative reservedAge is caught only with assertions enabled.
   */
  Claim(int reservedAge) {
    assert (reservedAge >= 0);

    this.reservedAge = reservedAge;
    this.registry = WifiPriorityHub.INSTANCE;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    // release claim if necessary
    if (this.registry != null && this.isRegistered()) {
      LOG.error("You forgot to close the claim " + this.toString()
          + ". This will lead to resource leaks!");
      close();
    }
  }

  public ListenableFuture<Priority> requestPriority(Priority priority) {
    this.priority = priority;
    // One waiter per request; received is written by hub callbacks under the waiter's lock and
    // read in the wait loop.
    class PriorityWaiter implements PriorityListener, Callable<Priority> {
      private volatile Priority received = null;

      @Override
      public Priority call() throws InterruptedException {
        return awaitPriority();
      }

      @Override
      public void onPriorityChanged(Priority received) {
        synchronized (this) {
          this.received = received;
          notifyAll();
        }
      }

      public Priority awaitPriority() throws InterruptedException {
        LOG.debug("Waiting for a priority change in PriorityCallable");
        // Registered before requestPriority so a change reported during that call still reaches
        // received.
        WifiPriorityHub.INSTANCE.getPriorityListeners().add(this);
        WifiPriorityHub.INSTANCE.requestPriority();

        // wait while no priority was received or the requested one is still higher
        synchronized (this) {
          // Claim.this.priority is re-read on each wake, so a later requestPriority or close
          // changes what earlier waiters wait for.
          while (received == null || WifiPriorityHub.isHigherPriority(Claim.this.priority, received)) {
            wait();
          }
        }

        if (!WifiPriorityHub.INSTANCE.getPriorityListeners().remove(this)) {
          LOG.error("Didn't remove ClaimPriorityConfirmedListener.");
        }
        LOG.info("Successfully got new Priority {}, requested Priority was {}", received, Claim.this.priority);
        return received;

      }
    }

    PriorityWaiter priorityCallable = new PriorityWaiter();

    return WifiPriorityHub.executor.submit(priorityCallable);
  }

  @Override
  public void close() {
    // Set to OFF before release so the hub never sees a released claim with a live priority.
    this.priority = Priority.PRIORITY_OFF;
    this.registry.releaseClaim(this);
  }
}
