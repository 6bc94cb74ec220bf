package lessons
