/*
 * Dagger factory that asks the component for the event-flusher list, built around one flusher from
 * the provider. It returns that list through a null check whose message is assembled at run time
 * from an int table.
 */
package fenronor.data.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class EventFlusherListFactory implements Factory {
   private static int[] cipherKey = {};

   /**
    * The flag is the negation of desiredAssertionStatus. The constructor's null checks therefore
    * throw AssertionError only when assertions are enabled for this class.
    */
   private static boolean assertionsDisabled = !EventFlusherListFactory.class.desiredAssertionStatus();

   private final AppComponent source;

   private final Provider<EventFlusher> flusherProvider;

   private EventFlusherListFactory(AppComponent source, Provider<EventFlusher> flusher) {
      if (!assertionsDisabled && source == null) {
         throw new AssertionError();
      }
      this.source = source;
      if (!assertionsDisabled && flusher == null) {
         throw new AssertionError();
      }
      this.flusherProvider = flusher;
   }

   @Override
   public final Object get() {
      List list = source.provideEventFlushers(flusherProvider.get());
      // the null-check message is deciphered two ints (four chars) at a time
      int[] encoded = {};
      char[] block = new char[4];
      char[] message = new char[56];
      int[] key = cipherKey.clone();
      // Each step takes two ints and splits each into its high and low 16 bits, giving four chars.
      // It runs them through CharMixer with a copy of the key, so the static key is never altered.
      for (int i = 0; i < 28; i += 2) {
         block[0] = (char) (encoded[i] >>> 16);
         block[1] = (char) encoded[i];
         block[2] = (char) (encoded[i + 1] >>> 16);
         block[3] = (char) encoded[i + 1];
         CharMixer.decipher(block, key);
         // Step i writes message slots 2i to 2i+3. For example, i = 2 fills slots 4 to 7, and the
         // 14 steps cover all 56 slots.
         message[i << 1] = block[0];
         message[(i << 1) + 1] = block[1];
         message[(i << 1) + 2] = block[2];
         message[(i << 1) + 3] = block[3];
      }
      // Returns the list, or throws NullPointerException with the assembled message if the
      // component gave null.
      return Preconditions.checkNotNull(list, new String(message, 0, 56).intern());
   }

   public static EventFlusherListFactory create(AppComponent source, Provider flusher) {
      return new EventFlusherListFactory(source, flusher);
   }
}
