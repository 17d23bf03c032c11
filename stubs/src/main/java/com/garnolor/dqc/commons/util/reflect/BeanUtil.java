// Stand-in for the maker's utility library: fills a JavaBean from an XML file.
package com.garnolor.dqc.commons.util.reflect;

import com.garnolor.dqc.commons.annotations.Required;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.beans.Introspector;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Fills a bean from an XML document. The form:
 * <ul>
 * <li>The root element (any name) stands for the bean. Its attributes and child elements are its
 * properties, named as the JavaBean property of a public one-argument setter ({@code setFor} is
 * {@code for}, {@code setIsRevoked} is {@code isRevoked}); a name differing only in case also
 * matches. A setter is enough, no getter is needed. Properties are set in document order,
 * attributes first.</li>
 * <li>Scalars are written as text, in an element or an attribute: String (taken as written, not
 * trimmed), int, long, float, double, boolean and their boxed types (an empty boxed value is
 * null), and enums by constant name.</li>
 * <li>A bean-typed property's element holds the nested bean's properties the same way (attributes
 * or child elements). The bean is created from the setter's parameter type with its no-arg
 * constructor (public or not); a {@code class} attribute names another class to create instead,
 * which interface and abstract types need.</li>
 * <li>An array property's element holds one child element per item, of any name; each item is a
 * scalar or a bean as above (with its own {@code class} attribute where needed). An array of
 * scalars such as String[] may also be written as a comma list: {@code <roles>a, b</roles>}.</li>
 * </ul>
 * Example:
 * <pre>
 * &lt;config&gt;
 *     &lt;gui&gt;&lt;defaultLocale&gt;en&lt;/defaultLocale&gt;&lt;/gui&gt;
 *     &lt;deployments&gt;
 *         &lt;deployment name="app"&gt;&lt;uri&gt;http://localhost:8080&lt;/uri&gt;&lt;roles&gt;&lt;role&gt;admin&lt;/role&gt;&lt;/roles&gt;&lt;/deployment&gt;
 *     &lt;/deployments&gt;
 *     &lt;securityProviders&gt;&lt;provider class="com.example.AllPermissionsProvider"/&gt;&lt;/securityProviders&gt;
 * &lt;/config&gt;
 * </pre>
 * A property that is absent keeps the bean's own value. A property whose getter (or setter) is
 * marked {@link Required} must be present. The first property that cannot be set stops the
 * reading with a {@link ReflectionException} naming it; the properties set before it keep their
 * values.
 */
public class BeanUtil {

    private BeanUtil() {
    }

    /**
     * Fills the bean from the XML document of the stream and closes the stream.
     *
     * @throws SAXException the document is not well-formed XML
     * @throws IOException the stream cannot be read
     * @throws ReflectionException a property is unknown, missing while required, or cannot be set
     */
    public static void setUpBean(Object bean, InputStream in) throws ReflectionException, SAXException, IOException {
        Element root;
        try (InputStream is = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Errors are thrown, not printed.
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(is).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        fill(bean, root, root.getTagName());
    }

    private static void fill(Object bean, Element element, String path) throws ReflectionException {
        Class<?> type = bean.getClass();
        Set<String> present = new HashSet<>();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            String name = attr.getName();
            if (!"class".equals(name) && !name.startsWith("xmlns")) {
                Method setter = setter(type, name, path);
                present.add(propertyName(setter));
                String propertyPath = path + "/@" + name;
                if (!isScalar(setter.getParameterTypes()[0])) {
                    throw new ReflectionException("Property " + propertyPath + " of " + type.getName()
                            + " is not a simple value and cannot be an attribute");
                }
                set(bean, setter, toScalar(attr.getValue(), setter.getParameterTypes()[0], propertyPath), propertyPath);
            }
        }
        for (Element child : children(element)) {
            String name = child.getTagName();
            Method setter = setter(type, name, path);
            present.add(propertyName(setter));
            String propertyPath = path + "/" + name;
            set(bean, setter, toValue(child, setter.getParameterTypes()[0], propertyPath), propertyPath);
        }
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(Required.class) && method.getParameterCount() <= 1) {
                String property = propertyName(method);
                if (property != null && !present.contains(property)) {
                    throw new ReflectionException("Required property '" + property + "' of " + type.getName()
                            + " is missing in " + path);
                }
            }
        }
    }

    private static void set(Object bean, Method setter, Object value, String path) throws ReflectionException {
        try {
            // The class itself may be non-public, e.g. a nested class.
            setter.setAccessible(true);
            setter.invoke(bean, value);
        } catch (InvocationTargetException e) {
            throw new ReflectionException("Cannot set property " + path + ": " + e.getCause(), e.getCause());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new ReflectionException("Cannot set property " + path + ": " + e, e);
        }
    }

    /**
     * The value of an element for the given type.
     */
    private static Object toValue(Element element, Class<?> type, String path) throws ReflectionException {
        String className = element.getAttribute("class");
        if (!className.isEmpty()) {
            return toBean(element, implementation(className, type, path), path);
        }
        if (isScalar(type)) {
            if (!children(element).isEmpty()) {
                throw new ReflectionException("Property " + path + " must be a simple value, not elements");
            }
            return toScalar(element.getTextContent(), type, path);
        }
        if (type.isArray()) {
            Class<?> componentType = type.getComponentType();
            List<Element> items = children(element);
            if (items.isEmpty() && isScalar(componentType)) {
                String text = element.getTextContent().trim();
                String[] parts = text.isEmpty() ? new String[0] : text.split(",");
                Object array = Array.newInstance(componentType, parts.length);
                for (int i = 0; i < parts.length; i++) {
                    Array.set(array, i, toScalar(parts[i].trim(), componentType, path + "[" + i + "]"));
                }
                return array;
            }
            Object array = Array.newInstance(componentType, items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, toValue(items.get(i), componentType, path + "[" + i + "]"));
            }
            return array;
        }
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            throw new ReflectionException("Property " + path + " is of the abstract type " + type.getName()
                    + "; name the class to create in a 'class' attribute");
        }
        return toBean(element, type, path);
    }

    private static Object toBean(Element element, Class<?> type, String path) throws ReflectionException {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new ReflectionException("Cannot create " + type.getName() + " for " + path + ": " + e.getCause(), e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ReflectionException("Cannot create " + type.getName() + " for " + path
                    + " (a class with a no-arg constructor is needed): " + e, e);
        }
        fill(bean, element, path);
        return bean;
    }

    private static Class<?> implementation(String className, Class<?> type, String path) throws ReflectionException {
        Class<?> impl;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            impl = Class.forName(className.trim(), true, loader != null ? loader : BeanUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ReflectionException("Class " + className + " of " + path + " not found", e);
        }
        if (!type.isAssignableFrom(impl)) {
            throw new ReflectionException("Class " + className + " of " + path + " is not a " + type.getName());
        }
        return impl;
    }

    private static boolean isScalar(Class<?> type) {
        return type.isPrimitive() || type == String.class || type.isEnum() || type == Boolean.class || type == Integer.class
                || type == Long.class || type == Float.class || type == Double.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toScalar(String text, Class<?> type, String path) throws ReflectionException {
        if (type == String.class) {
            return text;
        }
        String value = text.trim();
        if (value.isEmpty() && !type.isPrimitive()) {
            return null;
        }
        try {
            if (type.isEnum()) {
                for (Object constant : type.getEnumConstants()) {
                    if (((Enum) constant).name().equalsIgnoreCase(value)) {
                        return constant;
                    }
                }
                throw new IllegalArgumentException("no constant " + value + " in " + type.getName());
            }
            if (type == boolean.class || type == Boolean.class) {
                if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                    throw new IllegalArgumentException("true or false expected");
                }
                return Boolean.valueOf(value);
            }
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(value);
            }
            if (type == long.class || type == Long.class) {
                return Long.valueOf(value);
            }
            if (type == float.class || type == Float.class) {
                return Float.valueOf(value);
            }
            if (type == double.class || type == Double.class) {
                return Double.valueOf(value);
            }
            throw new IllegalArgumentException("no conversion to " + type.getName());
        } catch (IllegalArgumentException e) {
            throw new ReflectionException("Bad value '" + value + "' of property " + path + " (" + type.getSimpleName()
                    + "): " + e.getMessage(), e);
        }
    }

    /**
     * The public one-argument setter of the property; an exact name wins over one differing in case.
     */
    private static Method setter(Class<?> type, String name, String path) throws ReflectionException {
        Method match = null;
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() == 1 && !Modifier.isStatic(method.getModifiers())
                    && method.getName().startsWith("set") && method.getName().length() > 3) {
                String property = propertyName(method);
                if (property.equals(name)) {
                    return method;
                }
                if (match == null && property.equalsIgnoreCase(name)) {
                    match = method;
                }
            }
        }
        if (match == null) {
            throw new ReflectionException("Unknown property '" + name + "' in " + path + ": " + type.getName()
                    + " has no setter for it");
        }
        return match;
    }

    /**
     * The JavaBean property name of a setter or getter, or null when the method is neither.
     */
    private static String propertyName(Method method) {
        String name = method.getName();
        if ((name.startsWith("set") || name.startsWith("get")) && name.length() > 3) {
            return Introspector.decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2) {
            return Introspector.decapitalize(name.substring(2));
        }
        return null;
    }

    private static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
