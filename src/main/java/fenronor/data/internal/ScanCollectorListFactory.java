/*
 * Dagger factory that asks the component for the scan-collector list, built around one collector
 * from the provider. It returns that list through a null check whose message is unmasked from a
 * static char table.
 */
package fenronor.data.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ScanCollectorListFactory implements Factory {
   private static char[] encodedMessage = {};

   private static long messageKey = -6113013262298048882L;

   /**
    * True when assertions are disabled for this class. The constructor's null checks throw only
    * when it is false.
    */
   private static boolean assertionsDisabled = !ScanCollectorListFactory.class.desiredAssertionStatus();

   private final AppComponent source;

   private final Provider<ScanCollector> collectorProvider;

   private ScanCollectorListFactory(AppComponent source, Provider<ScanCollector> collector) {
      if (!assertionsDisabled && source == null) {
         throw new AssertionError();
      }
      this.source = source;
      if (!assertionsDisabled && collector == null) {
         throw new AssertionError();
      }
      this.collectorProvider = collector;
   }

   @Override
   public final Object get() {
      List list = source.provideScanCollectors(collectorProvider.get());
      // each char of the null-check message is masked with its index times the key
      char[] message = new char[56];
      for (int i = 0; i < 56; i++) {
         // The long product i times messageKey is cut to its low 16 bits by the cast. At i = 0 the
         // mask is zero, so the first char stays as stored.
         message[i] = (char) (encodedMessage[i] ^ i * messageKey);
      }
      // Returns the list, or throws NullPointerException with this message if the component gave
      // null.
      return Preconditions.checkNotNull(list, new String(message).intern());
   }

   public static ScanCollectorListFactory create(AppComponent source, Provider collector) {
      return new ScanCollectorListFactory(source, collector);
   }
}
