/*
 * Wraps an object as a Runnable whose run casts it to AudioElement and calls its
 * lambda$watchButtonAssignments$17 method.
 */
package com.cyverel.jbas.system.elements;

final class AudioElementRunnable implements Runnable {
   private final Object audioElement;

   private final void invokeAudioLambda() {
      ((AudioElement)this.audioElement).lambda$watchButtonAssignments$17();
   }

   public final void run() {
      this.invokeAudioLambda();
   }

   public AudioElementRunnable(Object audioElement) {
      this.audioElement = audioElement;
   }
}
