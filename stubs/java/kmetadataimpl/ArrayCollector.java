// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kmetadataimpl;

import kmetadata.AnnotationArrayArgumentVisitor;

public class ArrayCollector implements AnnotationArrayArgumentVisitor {
    public ArrayCollector(Object owner, int kind) {
    }
}
