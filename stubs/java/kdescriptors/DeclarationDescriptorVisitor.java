// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kdescriptors;

import kdescriptorsimpl.ClassDescriptor;
import kdescriptorsimpl.ConstructorDescriptor;
import kdescriptorsimpl.ModuleDescriptor;
import kdescriptorsimpl.PackageFragmentDescriptor;
import kdescriptorsimpl.PackageViewDescriptor;
import kdescriptorsimpl.PropertyDescriptor;
import kdescriptorsimpl.PropertyGetterDescriptor;
import kdescriptorsimpl.PropertySetterDescriptor;
import kdescriptorsimpl.ReceiverParameterDescriptor;
import kdescriptorsimpl.TypeAliasDescriptor;
import kdescriptorsimpl.TypeParameterDescriptor;
import kdescriptorsimpl.ValueParameterDescriptor;

public interface DeclarationDescriptorVisitor {
    Object visitPackageFragmentDescriptor(PackageFragmentDescriptor descriptor, Object obj);

    Object visitPackageViewDescriptor(PackageViewDescriptor descriptor, Object obj);

    Object visitConstructorDescriptor(ConstructorDescriptor descriptor, Object obj);

    Object visitModuleDeclaration(ModuleDescriptor descriptor, Object obj);

    Object visitTypeParameterDescriptor(TypeParameterDescriptor descriptor, Object obj);

    Object visitFunctionDescriptor(FunctionDescriptor descriptor, Object obj);

    Object visitClassDescriptor(ClassDescriptor descriptor, Object obj);

    Object visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, Object obj);

    Object visitPropertyGetterDescriptor(PropertyGetterDescriptor descriptor, Object obj);

    Object visitPropertyDescriptor(PropertyDescriptor descriptor, Object obj);

    Object visitValueParameterDescriptor(ValueParameterDescriptor descriptor, Object obj);

    Object visitPropertySetterDescriptor(PropertySetterDescriptor descriptor, Object obj);

    Object visitReceiverParameterDescriptor(ReceiverParameterDescriptor descriptor, Object obj);
}
