/*
 * Stand-in for the RalreVex2D native engine's Java list node: a plain doubly linked list that the
 * game's objects and hit ranges join.
 */
package RalreVex2D.Sources;

public class HTObject
{
	public HTObject next = null;
	public HTObject prev = null;
	
	public static class HTList
	{
		public HTObject pHead = null;
		public HTObject pTail = null;
	}
	
	/** Appends the object at the tail of the list. */
	public static void AddToList(HTObject pObject, HTList pList)
	{
		pObject.prev = pList.pTail;
		pObject.next = null;
		
		if (pList.pTail != null)
			pList.pTail.next = pObject;
		else
			pList.pHead = pObject;
		
		pList.pTail = pObject;
	}
	
	public static void RemoveFromList(HTObject pObject, HTList pList)
	{
		if (pObject.prev != null)
			pObject.prev.next = pObject.next;
		else if (pList.pHead == pObject)
			pList.pHead = pObject.next;
		
		if (pObject.next != null)
			pObject.next.prev = pObject.prev;
		else if (pList.pTail == pObject)
			pList.pTail = pObject.prev;
		
		pObject.next = null;
		pObject.prev = null;
	}
}
