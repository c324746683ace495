/*
 * Wraps each observer so it runs only while the pending flag raised by setValue is still set.
 * compareAndSet clears the flag for the first observer that sees the value, so other observers and
 * later redeliveries get nothing.
 */
package app.common;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData that delivers each value set through setValue at most once.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T>
{
  public static final String TAG;
  public final AtomicBoolean pending = new AtomicBoolean(false);

  static
  {
    new Companion();
    TAG = "SingleLiveEvent";
  }

  public SingleLiveEvent()
  {
  }

  public static final void notifyIfPending(SingleLiveEvent liveEvent, Observer observer, Object value)
  {
    if (liveEvent.pending.compareAndSet(true, false))
      observer.onChanged(value);
  }

  @Override
  public void observe(LifecycleOwner owner, Observer<? super T> observer)
  {
    hasActiveObservers();
    super.observe(owner, value -> notifyIfPending(this, observer, value));
  }

  @Override
  public void setValue(T value)
  {
    // The flag is raised before super.setValue so the dispatch that call triggers finds it already
    // set.
    this.pending.set(true);
    super.setValue(value);
  }

  public static final class Companion
  {

  }
}
