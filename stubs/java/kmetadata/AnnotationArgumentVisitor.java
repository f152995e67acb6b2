// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kmetadata;

import kconst.ClassLiteralValue;
import kname.ClassId;
import kname.ClassName;

public interface AnnotationArgumentVisitor {
    void visit(ClassName className, Object obj);

    AnnotationArrayArgumentVisitor visitArray(ClassName className);

    AnnotationArgumentVisitor visitAnnotation(ClassId classId, ClassName className);

    void visitEnum(ClassName className, ClassId classId, ClassName entryName);

    void visitClassLiteral(ClassName className, ClassLiteralValue classLiteralValue);
}
