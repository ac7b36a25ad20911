/*
 * A doubly linked list of objects built around one sentinel node, whose next and prev point to
 * itself when the list is empty, so linking and unlinking never check for null ends. add appends
 * just before the sentinel. addOrdered inserts before the first element its Predicate accepts. A
 * separate cursor, set by rewind, steps through values with next.
 */
package unnamed;

public final class NodeList
{
	private Node sentinel = new Node(null, null, null);
	private int size = 0;
	private Node cursor = sentinel;

	public NodeList()
	{
		sentinel.next = sentinel.prev = sentinel;
	}

	public final int size()
	{
		return size;
	}

	public final void add(Object element)
	{
		Node n = new Node(element, sentinel, sentinel.prev);
		
		n.prev.next = n;
		n.next.prev = n;
		size++;
	}

	public final boolean remove(Object o)
	{
		if (o == null)
		{
			for (Node x = sentinel.next; x != sentinel; x = x.next)
			{
				if (x.value == null)
				{
					unlink(x);
					return true;
				}
			}
		} 
		else
		{
			for (Node x = sentinel.next; x != sentinel; x = x.next)
			{
				if (o.equals(x.value))
				{
					unlink(x);
					return true;
				}
			}
		}
		return false;
	}

	public final Object get(int index)
	{
		return nodeAt(index).value;
	}

	public final Object removeAt(int i)
	{
		Node n = nodeAt(i);
		unlink(n);
		return n.value;
	}

	private Node nodeAt(int index)
	{
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);

		Node x = sentinel;
		// Walks from whichever end is nearer, e.g. size 5 and index 3: 3 is not below 2, so two
		// prev steps from the sentinel land on index 3.
		if (index < (size >> 1))
		{
			for (int i = 0; i <= index; i++)
				x = x.next;
		} else
		{
			for (int i = size; i > index; i--)
				x = x.prev;
		}
		return x;
	}

	private void unlink(Node n)
	{
		if (n == sentinel) // Jos ei oo objektia jota poistaa
			System.out.println("No Such Element");
		n.prev.next = n.next;
		n.next.prev = n.prev;
		size--;
	}
	
	public final Object[] toArray()
	{
		Object[] array = new Object[size];
		int i = 0;
		for (Node x = sentinel.next; x != sentinel; x = x.next)
		{
			// The array has size slots, so skipped null values leave its trailing slots null.
			if (x.value != null)
			{
				array[i] = x.value;
				i++;
			}
		}
		return array;
	}
	
	public final Object next()
	{
		// Returns the current value before advancing, so reaching the sentinel yields its null
		// value.
		Object value = cursor.value;
		
		cursor = cursor.next;
		return value;
	}
	
	public final void rewind()
	{
		cursor = sentinel.next;
	}
	
	public final void addOrdered(Object element)
	{
		// n starts wired as the tail, so if no element passes the test it is simply appended.
		Node n = new Node(element, sentinel, sentinel.prev);
		Node x = sentinel.next;

		while (x != sentinel)
		{
			if (((Predicate)element).test(x.value))
			{
				// Lisää elementti ennen x:ää
				n.prev = x.prev;
				n.next = x;
				break;
			}
			x = x.next;
		}
		
		n.prev.next = n;
		n.next.prev = n;
		
		size++;
	}
}
