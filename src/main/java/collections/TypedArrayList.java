/*
 * A raw ArrayList whose contains, indexOf, lastIndexOf and remove(Object) return false or -1 at
 * once for any argument that is not an Element, without scanning the list.
 */
package collections;

import java.util.ArrayList;

import model.Element;

public final class TypedArrayList extends ArrayList implements TunnelStateHolder {
	@Override
	public final boolean contains(Object o) {
		// A null argument also fails instanceof, so null is reported as absent even if null was
		// added to the list.
		if(!(o instanceof Element)) {return false;}
		return super.contains((Element)o);
	}

	@Override
	public final int indexOf(Object o) {
		if(!(o instanceof Element)) {return -1;}
		return super.indexOf((Element)o);
	}

	@Override
	public final int lastIndexOf(Object o) {
		if(!(o instanceof Element)) {return -1;}
		return super.lastIndexOf((Element)o);
	}
	@Override
	public final boolean remove(Object o) {
		if(!(o instanceof Element)) {return false;}
		return super.remove((Element)o);
	}
    
    public TypedArrayList(int initialCapacity) {
        super(initialCapacity);
        }

}
