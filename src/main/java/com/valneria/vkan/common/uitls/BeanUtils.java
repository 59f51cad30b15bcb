/*
 * Copies public field values from one object into another by reflection. copyObjectValues walks
 * the source's public fields. For each one that isSameField finds in the target with the same name
 * and exact type, it reads the source value and writes it into the target's field.
 */
package com.valneria.vkan.common.uitls;

import java.lang.reflect.Field;

public class BeanUtils {
    /**
     * 将一个对象的值拷贝到另一个对象中
     *
     * @param orgnization
     * @param user
     */
    public static void copyObjectValues(Object orgnization, Object user)
            throws Exception {
        // getFields returns only public fields, inherited ones included, so private or protected
        // fields are never copied.
        Field[] orgnizationfields = orgnization.getClass().getFields();
        Field[] userfields = user.getClass().getFields();
        String orgnizationClassName = orgnization.getClass().getName();
        String userClassName = user.getClass().getName();

        Class<?> orgnizationClass = Class.forName(orgnizationClassName);
        Class<?> userClass = Class.forName(userClassName);

        for (Field field : orgnizationfields) {
            String fieldName = field.getName();
            // A field with the same name but a different type, such as int id and long id, is
            // skipped.
            boolean isSameField = isSameField(userfields, field);

            if (isSameField) {
                Object fieldName_value = orgnizationClass
                        .getField(fieldName).get(orgnization);
                Field userfield = userClass.getField(fieldName);
                // A final target field makes set throw; the exception leaves copyObjectValues, and
                // fields copied before it stay changed.
                userfield.set(user, fieldName_value);
            }

        }
    }

    /**
     * 判断对象中是否有同名同类型的变量
     *
     * @param strings
     * @param field
     * @return
     */
    private static boolean isSameField(Field[] strings, Field field) {
        boolean flag = false;
        String fieldName = field.getName();
        Class<?> classz = field.getType();
        for (Field str : strings) {
            // Types are compared by identity, so int and Integer count as different.
            if (str.getName().equals(fieldName) && classz == str.getType()) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
