/*
 * Queues gift notices and hands them one at a time to a listener. produceGift adds a gift through
 * StackBasket; when the manager is idle, it marks itself busy and at once removes and shows the
 * queue head. Later gifts stay queued until resumeGift resets the state to idle and shows the next
 * one, if any. All state is static, and each produceGift call replaces the listener used for every
 * later gift.
 */
package duia.living.sdk.living.play.manager;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class LivingGiftNoticeManager {

    static {
        load();
    }

    /**
     * IDEL means nothing is on show, so the next offer is shown at once; BUSINESS means a gift was
     * handed out and the next waits for resumeGift.
     */
    public enum STATES {IDEL, BUSINESS}

    public static  NotiGiftShowLisenter notiGiftShowLisent;
    public static BlockingQueue<LivingSendGiftEntity> queue;
    public static STATES queueState = STATES.IDEL;
    public static boolean rectifyQueueState = false;
    static StackBasket stackBasket;
    private static final void load() {

        queue = new LinkedBlockingDeque<>();
        stackBasket = new StackBasket();
    }

    public interface NotiGiftShowLisenter {
        void showGift(LivingSendGiftEntity showlisent);
    }

    public static void produceGift(LivingSendGiftEntity gift, NotiGiftShowLisenter notiGiftShowLisenter) {
        // The last listener passed in wins, even for gifts queued by earlier calls.
        LivingGiftNoticeManager.notiGiftShowLisent = notiGiftShowLisenter;
        stackBasket.offerGift(gift,notiGiftShowLisenter);
    }

    /**
     * For example, offering A while idle shows A and leaves the queue empty; B offered next stays
     * queued; resumeGift(1) then sets idle, removes and shows B and sets busy again. With an empty
     * queue the state stays idle, and sourse values other than 1 remove the head without showing
     * it.
     */
    public static void resumeGift(int sourse) {

        rectifyQueueState = true;
        // Locks the same object as StackBasket's synchronized methods, so the reset and removal
        // cannot interleave with an offer.
        synchronized (stackBasket) {
            queueState = STATES.IDEL;
            if (stackBasket.getIndex() > 0) {
                stackBasket.removeGift(stackBasket.getNext(), sourse);
            }
        }

    }

    static class StackBasket {

        public StackBasket() {

        }

        public synchronized void offerGift(LivingSendGiftEntity gift, NotiGiftShowLisenter notiGiftShowLisenter) {

            try {
                // Caps the queue at 150 gifts; an offering thread waits here until a removal's
                // notify wakes it.
                while (queue.size()==150) {
                    this.wait();
                }
                this.notify();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
            queue.offer(gift);
            LoggerHelper.e("offerGift>>[m, notiGiftShowLisenter]>>" + queue.size(), "", false, "直播StackBasket>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (queueState == STATES.IDEL) {
                queueState = STATES.BUSINESS;
                LoggerHelper.e("offerGift>>[m, notiGiftShowLisenter]>>" + queue.size() + "queueState:BUSINESS", "", false, "直播StackBasket>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Re-enters the same monitor. This is allowed because Java monitors are reentrant,
                // and removeGift will not wait since the queue now holds gift.
                resumeGift(1);
            }
        }

        public LivingSendGiftEntity getNext() {
            // Not synchronized and returns null when empty, which is why resumeGift checks
            // getIndex first.
            return queue.peek();
        }

        public synchronized int getIndex() {
            return queue.size();
        }

        public synchronized  boolean removeGift(LivingSendGiftEntity gift, int sourse) {
            try {
                // Waits while the queue is empty; an offer's notify wakes one waiting thread.
                while (queue.size() == 0) {
                    this.wait();
                }
                this.notify();
            } catch (InterruptedException e) {
                e.printStackTrace();

            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
            // Removes by equality, not position. If gift is missing, nothing is shown and false is
            // returned.
            boolean removed = queue.remove(gift);
            // Only source 1 marks the manager busy and shows the gift; other sources just drop it.
            if (removed && sourse == 1) {
                queueState = STATES.BUSINESS;
                if (notiGiftShowLisent != null) {
                    notiGiftShowLisent.showGift(gift);
                }
            }
            return removed;
        }
    }

}
