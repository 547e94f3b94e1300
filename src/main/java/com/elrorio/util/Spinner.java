/*
 * Prints a prompt when constructed, then, when run, prints an asterisk about every millisecond at
 * maximum priority until halt or an interrupt stops it, and restores the priority afterwards.
 */
package com.elrorio.util;

class Spinner extends Thread {

  public Spinner(String output) {
    System.out.print(output);
  }

  public void run() {
    Thread t = Thread.currentThread();
    int origPriority = t.getPriority();
    t.setPriority(Thread.MAX_PRIORITY);

    try {
       running = true;
       while(running == true) {
         System.out.print("" + bar);
         try {
           Thread.currentThread().sleep(1);
         } catch(InterruptedException ie) {
           Thread.currentThread().interrupt();
           break;
         }
       }
     } finally {
      t.setPriority(origPriority);
   }
  }

  public void halt() {
    running = false;
  }

  /**
   * Volatile, so a halt call from another thread reaches the run loop.
   */
  private volatile boolean running;
  private char bar = '*';
}
