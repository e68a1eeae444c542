/*
 * Character deque over a power-of-two array, so every index wraps with a bit mask instead of a
 * modulo. head marks the front, count the stored chars, and the next back slot is (head + count) &
 * mask. Pushing onto a full buffer overwrites the element at the opposite end, keeping the newest
 * characters; the endsWith methods compare the back of the buffer with a given sequence.
 */
package com.mivorio.dev230557.app223248;

import java.util.NoSuchElementException;

public final class CharRingBuffer {
    int head;
    int count;
    final char[] buffer;
    int mask;

    public CharRingBuffer(int capacity) {
		// Capacity is rounded up to a power of two, at least 4
		int highestOneBit;
		// Example: capacity 5 gives 4, then 6, then 7 after the shifts, so the array holds 8;
		// subtracting one first keeps an exact power such as 8 at 8.
		if (capacity >= 4) {
			int oneBitMask = capacity - 1;
			oneBitMask |= oneBitMask >>> 1;
			oneBitMask |= oneBitMask >>> 2;
			oneBitMask |= oneBitMask >>> 4;
			oneBitMask |= oneBitMask >>> 8;
			oneBitMask |= oneBitMask >>> 16;
			highestOneBit = oneBitMask + 1;
		}
		else {
			highestOneBit = 4;
		}
        buffer = new char[highestOneBit];
        this.mask = buffer.length - 1;
    }

    public final int available() {
        return buffer.length - count;
    }

    public final void pushFront(char e) {
        head = (head - 1) & mask;
        buffer[head] = e;
        // When full, the new head lands on the old back element, which is overwritten, so count
        // stays at capacity.
        if (count != buffer.length) {
            count++;
        }
    }

    public final boolean endsWithSequence(CharSequence s) {
        boolean result = true;
        if (count < s.length()) {
            result = false;
        } else {
            // Starts at the first of the last s.length() chars: with head 6, count 4, mask 7 and a
            // sequence of length 2, source is 8 and slots 0 and 1 are compared.
            for (int i = 0, source = count - s.length() + head, amount = s.length(); i < amount; i++) {
                if (buffer[(source + i) & mask] != s.charAt(i)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public final boolean endsWithChars(char[] s) {
        boolean result = true;
        if (count < s.length) {
            result = false;
        } else {
            for (int i = 0, source = count - s.length + head, amount = s.length; i < amount; i++) {
                if (buffer[(source + i) & mask] != s[i]) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public final char popFront() {
        if (count == 0) {
            throw new NoSuchElementException();
        }
        char top = buffer[head];
        head = (head + 1) & mask;
        --count;
        return top;
    }

    public final boolean pushBack(char c) {
        int index = (head + count) & mask;
        buffer[index] = c;
        // When full, the slot at head + count is the front one, so head moves forward and the
        // oldest char is dropped.
        if (count == buffer.length) {
            this.head = (this.head + 1) & mask;
        } else {
            this.count++;
        }
        return true;
    }

    public final char peekFront() {
        // An empty buffer yields char 0 here rather than throwing, unlike popFront().
        return count == 0 ? 0 : buffer[head];
    }

    public final char peekBack() {
        return count == 0 ? 0 : buffer[
                (head + this.count - 1) & mask
                ];
    }

    public final String toString() {
        char[] chars = new char[count];
        if (count > 0) {
            // Addition binds tighter than &, so this is (head + count) & mask, the slot after the
            // back.
            int tail = this.head + this.count & this.mask;
            if (this.head < tail) {
                System.arraycopy(this.buffer, this.head, chars, 0, this.count);
            }
            else if (this.head == 0) {
                System.arraycopy(this.buffer, 0, chars, 0, this.count);
            }
            else if (this.head >= tail) {
                int i = this.buffer.length - this.head;
                System.arraycopy(this.buffer, this.head, chars, 0, i);
                System.arraycopy(this.buffer, 0, chars, i, tail);
            }
        }
        return new String(chars);
    }
}
